/*
 * Gives every message kind exchanged by the game a fixed integer code. An incoming code is turned
 * back into its constant through a map that is filled once, when the enum class is initialized.
 */
package com.dalrimex.xofree;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MessageType
{
	STATE_CHANGE(1), READ(2), WRITE(3), DEVICE_NAME(4), TOAST(5), IMREADY(6),
	RESETGAME(15), JOINEDGAME(16), RESETHAND(17), HANDSTARTED(18), PLAYERUPDATED(19), ACTORROTATED(20),
	PLAYERACTED(21), SENDACTIONSALLOWED(24), NOTIFYWHOWINS(25), 
	SENDACTION(26), SLAVE_CARDSUPDATED(27), SLAVE_CONNECTIONTIMEOUT(8699),
	BUTTONIDINCOMING(52), ROGER(53), ROGERRECEIVED(54), TELLSLAVE(55), TELLSLAVEINCOMING(56),
	SENDACTIONTOMASTER(8654),SLAVEBUTTONIDINCOMING(58), DECLARELOSSFORO(60), DECLARELOSSFORX(61),
	DECLARENOWINNERS(62), DECLARELOSSFORO_INCOMING(63),DECLARELOSSFORX_INCOMING(64),DECLARENOWINNERS_INCOMING(65),
	//sending names and signs to slaves
	SENDNAME(17101), SENDNAMEINCOMING(17102), SENDSIGNSTOSLAVE(17103), SENDSIGNTOSLAVEINCOMING(17104);
	
	protected int value;
	
    private MessageType(int value) 
    {
        this.value = value;
    }
    
    public int getValue()
    {
    	return value;
    }
    
    protected static final Map<Integer, MessageType> lookup = new HashMap<Integer, MessageType>();

    static {
        // Codes must stay unique: if two constants shared a value, the one declared later would
        // overwrite the earlier one in the map.
        for(MessageType s : EnumSet.allOf(MessageType.class))
             lookup.put(s.getValue(), s);
    }

    /**
     * Returns null for any code not listed; for example, get(7) gives null while get(53) gives
     * ROGER.
     */
    public static MessageType get(int value) { 
         return lookup.get(value); 
    }
}
