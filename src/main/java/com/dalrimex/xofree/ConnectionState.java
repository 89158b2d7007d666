/*
 * Four connection states, each paired with a fixed int so a state can be turned into a number and
 * back, with short lowercase names for display.
 */
package com.dalrimex.xofree;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectionState {

        /** we're doing nothing */
        NONE(0),

        /** now listening for incoming connections */
        LISTEN(1),

        /** now initiating an outgoing connection */
        CONNECTING(2),

        /** now connected to a remote device */
        CONNECTED(3);

        protected int value;
        /**
         * Filled once in the static block from every constant, so 3 maps to CONNECTED; get returns
         * null for an int with no state, such as 4.
         */
        protected static final Map<Integer, ConnectionState> lookup
        = new HashMap<Integer, ConnectionState>();

        static {
                for (ConnectionState s : EnumSet.allOf(ConnectionState.class)) {
                        lookup.put(Integer.valueOf(s.getValue()), s);
                }
        }

        ConnectionState(int value) {
                this.value = value;
        }

        public int getValue() {
                return this.value;
        }

        public static ConnectionState get(int value) {
                return lookup.get(value);
        }

        @Override
        public String toString() {
                String toReturn;
                // Gives lowercase labels, so CONNECTING prints "connecting"; none of the four
                // constants reaches the default branch.
                switch (this) {
                case NONE:
                        toReturn = "none";
                        break;
                case LISTEN:
                        toReturn = "listen";
                        break;
                case CONNECTING:
                        toReturn = "connecting";
                        break;
                case CONNECTED:
                        toReturn = "connected";
                        break;
                default:
                        toReturn = super.toString();
                }
                return toReturn;
        }
}
