/*
 * Manages Bluetooth RFCOMM links for five seat indexes, each with its own service UUID, a
 * ConnectionState in currentStates and a slot each for a listening, a dialing and a command
 * thread. A seat is opened either by start(index), whose AcceptThread waits for a peer, or by
 * connect(index, device), whose ConnectThread dials one. Both paths end in connected(), which
 * clears those threads, starts a CommandThread and sets the seat's flag in the static
 * connectionLost list. The CommandThread reads SerializedForSocket objects and turns their command
 * codes into Handler messages; on any read error it calls connectionLost and then
 * connectionFailed. Writes fetch the seat's CommandThread under the object lock and send outside
 * it, and every state change goes through setState, which also notifies the Handler.
 */
package com.dalrimex.xofree;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ServerSocket {

    // Debug
    public static final String TAG = "XOfree";
    /**
     * Gates only the debug log in setState; the other log calls in this class are unconditional.
     */
    private static final boolean D = true;

    /**
     * Set to 1 when the constructor receives isItSlave true and 0 otherwise; nothing else in this
     * class reads or changes it.
     */
    protected int amISlave;

    private String playerName;

    // Member fields
    public static int playerSeat;
    /**
     * Used to open listening sockets in AcceptThread and to cancel discovery before a dial in
     * ConnectThread.
     */
    protected final BluetoothAdapter adapter;
    private final Handler handler;
    protected final Context context;
    /**
     * Only its size is used here: it sizes the per-seat lists to five and bounds the loops in
     * start(), stop() and writeCommand(SerializedForSocket); its UUIDs never reach a socket.
     */
    protected List<UUID> listUuid;
    /**
     * The UUIDs actually used for links: AcceptThread listens on listCmdUuid.get(index) and
     * ConnectThread dials the same entry, so both ends must use the same index for one link.
     */
    protected List<UUID> listCmdUuid;

    /**
     * One state per seat, indexed like the thread lists; AcceptThread.run reads it without holding
     * the lock in its loop condition.
     */
    protected List<ConnectionState>  currentStates;
    protected List<AcceptThread>     acceptThreads; // listening for incoming connections
    protected List<ConnectThread>    connectThreads; // initiating a connection to a device (client)
    protected List<CommandThread>    commandThreads; // execution of socket connection

    /**
     * Static, so it is shared by every ServerSocket instance; a value of 1 means the seat's link
     * is live (set by connected()) and 0 means it is not (set by connectionLost()), and
     * CommandThread.run reads objects only while its slot is 1.
     */
    public static ArrayList<Integer> connectionLost = new ArrayList<Integer>(4);
    /**
     * Index of the seat that most recently reached connected().
     */
    public int receiverThread;

    /**
     * Incremented in connected() and decremented in connectionLost(); stop() does not change it.
     */
    public int numberOfCommandThreads;
    public int numberOfReadyDevices;

    // Constructor
    public ServerSocket(Context context, Handler handler, String playerName, boolean isItSlave) {
        // Counters start at zero, and amISlave stays 0 unless isItSlave is true.
        numberOfCommandThreads = 0;
        numberOfReadyDevices = 0;
        amISlave = 0;

        this.context = context;
        this.handler = handler;
        this.playerName = playerName;
        if(isItSlave == true) {
            amISlave = 1;
        }

        // Appends four 0 flags to the shared list, one for each seat index 0 to 3, so
        // CommandThread.run has a slot to read for those seats.
        for(int seat = 0; seat < 4; seat++) {connectionLost.add(0);}

        this.adapter = BluetoothAdapter.getDefaultAdapter();

        this.listUuid = new ArrayList<UUID>();
        this.listCmdUuid = new ArrayList<UUID>();

        // UUID.fromString throws IllegalArgumentException if a resource string is not in UUID
        // form, which makes construction fail.
        this.listUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID0)));
        this.listUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID1)));
        this.listUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID2)));
        this.listUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID3)));
        this.listUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID4)));

        this.listCmdUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID7)));
        this.listCmdUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID8)));
        this.listCmdUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID9)));
        this.listCmdUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID10)));
        this.listCmdUuid.add(UUID.fromString(context.getResources().getString(R.string.UUID11)));

        // The arrays are filled and wrapped so that each ArrayList really holds five elements;
        // set(index, ...) on an ArrayList that only has capacity would throw
        // IndexOutOfBoundsException.
        ConnectionState[] tmpState = new ConnectionState[this.listUuid.size()];
        Arrays.fill(tmpState, ConnectionState.NONE);
        this.currentStates = new ArrayList<ConnectionState>(Arrays.asList(tmpState));

        AcceptThread[] tmpThread = new AcceptThread[this.listUuid.size()];
        Arrays.fill(tmpThread, null);
        this.acceptThreads = new ArrayList<AcceptThread>(Arrays.asList(tmpThread));

        ConnectThread[] tmpConnectThread = new ConnectThread[this.listUuid.size()];
        Arrays.fill(tmpConnectThread, null);
        this.connectThreads = new ArrayList<ConnectThread>(Arrays.asList(tmpConnectThread));

        // Sized from listCmdUuid, which also has five entries, so the same index addresses every
        // per-seat list.
        CommandThread[] tmpCommandThread = new CommandThread[this.listCmdUuid.size()];
        Arrays.fill(tmpCommandThread, null);
        this.commandThreads = new ArrayList<CommandThread>(Arrays.asList(tmpCommandThread));
    }

    /**
     * Stores the state and posts STATE_CHANGE with arg1 = state.value and arg2 = -1; the message
     * carries no seat index, so the UI learns only the new state.
     */
    protected synchronized void setState(int index, ConnectionState state) {
        if (D) Log.d(TAG, "Setting state " + state.toString() + " on thread " + index);
        this.currentStates.set(index, state);

        // Give the new state to the Handler so the UI Activity can update
        this.handler.obtainMessage(MessageType.STATE_CHANGE.value, state.value, -1).sendToTarget();
    }

    public synchronized ConnectionState getState(int index) {
        return this.currentStates.get(index);
    }

    /**
     * Calls start(i) for all five seats; seats that already have a listener keep it.
     */
    public synchronized void start() {
        Log.i(TAG, "Starting all accept threads");
        for(int i = 0; i < this.listUuid.size(); i++) {
            this.start(i);
        }
    }

    /**
     * The loop begins at 1, so seat 0 never gets a listener here; for example, seats = 3 starts
     * indexes 1 and 2 only.
     */
    public synchronized void startBySeatsNumber(int seats) {
        Log.i(TAG, "Starting " + seats + " acceptThreads, because that's the number of seats at the table");

        for(int i = 1; i < seats; i++) {
            this.start(i);
        }
    }

    /**
     * Any pending outgoing dial on the seat is cancelled first, and a listener is created only if
     * the slot is empty, so repeated calls never start a second AcceptThread. LISTEN is set before
     * the thread starts because an accepted socket is closed if the seat is still NONE.
     */
    public synchronized void start(int index) {
        Log.i(TAG, "Starting accept thread n\ufffd" + index);

        // Cancel any thread attempting to make a connection

        if (this.connectThreads.get(index) != null) {
            this.connectThreads.get(index).cancel();
            this.connectThreads.set(index, null);
        }

        if (this.acceptThreads.get(index) == null) {
            setState(index, ConnectionState.LISTEN);
            this.acceptThreads.set(index, new AcceptThread(index));
            this.acceptThreads.get(index).start();  // Listen and start AcceptThread to get incoming and starts CommandThread
        }
    }

    /**
     * An earlier ConnectThread is cancelled only when the seat is CONNECTING; the slot is then
     * overwritten with the new thread either way.
     */
    public synchronized void connect(int index, BluetoothDevice device) {
        Log.i(TAG, "Starting connect thread n\ufffd" + index);

        // Cancel any thread attempting to make a connection
        if (this.currentStates.get(index) == ConnectionState.CONNECTING) {
            if(this.connectThreads.get(index) != null) {
                this.connectThreads.get(index).cancel();
                this.connectThreads.set(index, null);
            }
        }

        this.connectThreads.set(index, new ConnectThread(index, device));
        this.connectThreads.get(index).start(); // Starts to connect with BT Device and run CommandThread
        // This method holds the monitor, so the synchronized connected() cannot run before this
        // line; a dial that finishes at once still ends with CONNECTED rather than CONNECTING.
        setState(index, ConnectionState.CONNECTING);
    }

    /**
     * Reached from AcceptThread while it holds the lock, or from ConnectThread after it has nulled
     * its own slot, so the cancel below never closes the socket being handed over. In the accept
     * path, cancelling the AcceptThread closes its server socket, and the thread leaves its loop
     * once the state becomes CONNECTED.
     */
    public synchronized void connected(int index, BluetoothSocket commandsocket, BluetoothDevice device) {
        Log.i(TAG, "Starting command thread n\ufffd" + index);

        // Cancel the thread that completed the connection
        if (this.connectThreads.get(index) != null) {
            this.connectThreads.get(index).cancel();
            this.connectThreads.set(index, null);
        }

        // Cancel the accept thread because we only want to connect to one device
        if (this.acceptThreads.get(index) != null) {
            this.acceptThreads.get(index).cancel();
            this.acceptThreads.set(index, null);
        }

        // Start the thread to manage the connection and perform transmissions
        this.commandThreads.set(index, new CommandThread(index, commandsocket));
        // The CommandThread constructor has already run in this synchronized method; building its
        // ObjectInputStream blocks until the peer's stream header arrives, so the lock is held
        // until then.
        this.commandThreads.get(index).start();  // CommandThread on the lifetime of the connection

        this.numberOfCommandThreads = this.numberOfCommandThreads + 1;

        // Set after the thread starts; run() keeps polling its slot and starts reading only once
        // it sees 1.
        this.connectionLost.set(index, 1);
        this.receiverThread = index;

        // Send the name of the connected device back to the UI Activity
        Message msg = this.handler.obtainMessage(MessageType.DEVICE_NAME.value);
        Bundle bundle = new Bundle();
        bundle.putString(this.context.getResources().getString(R.string.INTENT_DEVICE_NAME), device.getName());
        bundle.putInt(this.context.getResources().getString(R.string.INTENT_INDEX), index);
        msg.setData(bundle);
        this.handler.sendMessage(msg);

        // Set last; AcceptThread.run uses CONNECTED to leave its accept loop.
        setState(index, ConnectionState.CONNECTED);
    }

    public synchronized void stop() {
        Log.i(TAG, "Stopping all threads");
        for(int index = 0; index < this.listUuid.size(); index++) {
            this.stop(index);
        }
    }

    /**
     * Cancels the dial, command and accept threads in that order, clearing each slot, then sets
     * NONE. Closing the command socket makes a blocked readObject throw, so run() takes its
     * connection-lost path. The connectionLost flag is not reset here.
     */
    public synchronized void stop(int index) {
        Log.i(TAG, "Stopping thread n\ufffd" + index);

        if (this.connectThreads.get(index) != null) {
            this.connectThreads.get(index).cancel();
            this.connectThreads.set(index, null);
        }

        if (this.commandThreads.get(index) != null) {
            this.commandThreads.get(index).cancel();
            this.commandThreads.set(index, null);
        }
        if (this.acceptThreads.get(index) != null) {
            this.acceptThreads.get(index).cancel();
            this.acceptThreads.set(index, null);
        }

        setState(index, ConnectionState.NONE);
    }

    /**
     * Only posts a TOAST message with the text and seat index; it changes no state or thread slot
     * and takes no lock.
     */
    protected void connectionFailed(int index) {
        Log.e(TAG, "Connection failed on thread n\ufffd" + index);

        // Send a failure message back to the Activity
        Message msg = this.handler.obtainMessage(MessageType.TOAST.value);
        Bundle bundle = new Bundle();
        bundle.putString(this.context.getResources().getString(R.string.INTENT_MESSAGE_TOAST), "Unable to connect device");
        bundle.putInt(this.context.getResources().getString(R.string.INTENT_INDEX), index);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    /**
     * Posts a TOAST, clears the seat's live flag so reading stops, and decrements the thread
     * count; the seat's ConnectionState is not changed here.
     */
    protected void connectionLost(int index) {
        Log.e(TAG, "Connection lost on thread n\ufffd" + index);

        // Send a failure message back to the Activity
        Message msg = this.handler.obtainMessage(MessageType.TOAST.value);
        Bundle bundle = new Bundle();
        bundle.putString(this.context.getResources().getString(R.string.INTENT_MESSAGE_TOAST), "Device connection was lost");
        bundle.putInt(this.context.getResources().getString(R.string.INTENT_INDEX), index);
        msg.setData(bundle);
        this.handler.sendMessage(msg);

        if(!connectionLost.isEmpty()) {
            this.connectionLost.set(index, 0);
        }

        this.numberOfCommandThreads = this.numberOfCommandThreads - 1;
    }


    /**
     * Sends to a single seat: the highest index whose state is CONNECTED, or index 0 if none is.
     * For example, with seats 1 and 3 connected, only seat 3 receives the object.
     */
    public void writeCommand(SerializedForSocket serForSoc) {
        Log.i(TAG, "Writing new command on threads");

        CommandThread r;

        // Synchronize a copy of the CommandThread
        synchronized (this) {
            int index = 0;
            for(int i = 0; i < this.listUuid.size(); i++) {
                if (this.currentStates.get(i) == ConnectionState.CONNECTED) {
                    index = i;
                }
            }
            // Only the reference is taken under the lock, so slow Bluetooth I/O does not block the
            // synchronized methods; if the thread is cancelled in the meantime, the write's
            // IOException is printed and dropped.
            r = this.commandThreads.get(index);
        }
        // Perform the write unsynchronized
        r.write(serForSoc);
    }

    /**
     * Sends to one seat and silently drops the object unless that seat is CONNECTED.
     */
    public void writeCommand(int index, SerializedForSocket serForSoc) {
        Log.i(TAG, "Writing command on thread n\ufffd" + index);

        CommandThread r;

        // Synchronize a copy of the CommandThread
        synchronized (this) {
            if (this.currentStates.get(index) != ConnectionState.CONNECTED) return;
            r = this.commandThreads.get(index);
        }
        // Perform the write unsynchronized
        r.write(serForSoc);
    }

    /**
     * Writes four raw big-endian bytes straight to the socket stream, outside the
     * ObjectOutputStream that the SerializedForSocket overloads use.
     */
    public void writeCommand(int index, int command) {
        Log.i(TAG, "Writing command on thread n\ufffd" + index);
        CommandThread r;
        synchronized (this) {
            if (this.currentStates.get(index) != ConnectionState.CONNECTED) return;
            r = this.commandThreads.get(index);
        }
        r.write(command);
    }

    /**
     * Sends the given bytes unchanged on the raw socket stream, again only when the seat is
     * CONNECTED.
     */
    public void writeCommand(int index, byte[] data) {
        Log.i(TAG, "Writing command on thread n\ufffd" + index);
        CommandThread r;
        synchronized (this) {
            if (this.currentStates.get(index) != ConnectionState.CONNECTED) return;
            r = this.commandThreads.get(index);
        }

        r.write(data);

    }

    /**
     * The string is sent as raw bytes from String.getBytes(), which uses the platform default
     * charset.
     */
    public void writeCommand(int index, String command) {
        Log.i(TAG, "Writing command on thread n\ufffd" + index);

        CommandThread r;

        // Synchronize a copy of the CommandThread
        synchronized (this) {
            if (this.currentStates.get(index) != ConnectionState.CONNECTED) return;
            r = this.commandThreads.get(index);
        }

        // Perform the write unsynchronized
        r.write(command);

    }

    /**
     * Each instance serves one seat: the constructor registers an RFCOMM service under the app
     * name for listCmdUuid.get(index), and run() waits for one peer on it.
     */
    protected class AcceptThread extends Thread {

        protected final BluetoothServerSocket commandServerSocket;  // Listen any incoming communications
        protected int index;

        public AcceptThread(int index) {
            this.index = index;
            BluetoothServerSocket tmpServSock = null;

            String name = ServerSocket.this.context.getResources().getString(R.string.app_name);

            // Create a new listening server socket
            try {
                // If listening fails, the IOException is swallowed and the socket stays null, so
                // run() returns at once and cancel() does nothing.
                tmpServSock = ServerSocket.this.adapter.listenUsingRfcommWithServiceRecord(name, ServerSocket.this.listCmdUuid.get(index));

            } catch (IOException e) {
            }

            this.commandServerSocket = tmpServSock;  // Reference to open socket
        }

        @Override
        public void run() {
            setName("AcceptThread" + index);

            BluetoothSocket commandsocket = null;
            // Listening could not start, so there is nothing to accept on this seat
            if (this.commandServerSocket == null) return;

            // Listen to the server socket if we're not connected
            while(ServerSocket.this.currentStates.get(this.index) != ConnectionState.CONNECTED) {
                // accept() blocks until a peer connects, and the server socket is closed right
                // afterwards, so each seat takes at most one connection per listener; a further
                // loop pass makes accept throw and break.
                try {
                    Log.i(TAG, "Waiting for connection to accept on thread n\ufffd" + this.index);

                    // This is a blocking call and will only return on a
                    // successful connection or an exception
                    commandsocket = this.commandServerSocket.accept();
                    this.commandServerSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while waiting for connection to accept on thread n\ufffd" + this.index);
                    // Any accept error ends the thread, including the IOException caused by
                    // cancel() closing the server socket from another thread.
                    break;
                }

                // If a connection was accepted
                if (commandsocket != null) {
                    Log.i(TAG, "Connection to accepted on thread n\ufffd" + this.index);

                    // The state is checked and acted on under the lock, so it cannot change
                    // between the switch and connected().
                    synchronized (ServerSocket.this) {
                        // LISTEN or CONNECTING hands the socket to connected(); NONE (stopped) or
                        // CONNECTED (already linked, for example by a dial) closes the new socket.
                        switch (ServerSocket.this.currentStates.get(this.index)) {
                            case LISTEN:
                            case CONNECTING:
                                // Normal situation. Start the command thread
                                ServerSocket.this.connected(this.index, commandsocket, commandsocket.getRemoteDevice());
                                break;
                            case NONE:
                            case CONNECTED:
                                // Either not ready or already connected. Terminate new socket.
                                try {
                                    commandsocket.close();
                                } catch (IOException e) { ; }
                                break;
                        }
                    }

                }
            }
        }

        /**
         * Closing the server socket unblocks a pending accept() with an IOException, which ends
         * run().
         */
        public void cancel() {
            if (this.commandServerSocket == null) return;
            try {
                this.commandServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dials one device for one seat: the constructor creates an RFCOMM client socket for
     * listCmdUuid.get(index), and run() connects it and then hands it to connected().
     */
    protected class ConnectThread extends Thread {

        protected final BluetoothSocket commandsocket;
        protected final BluetoothDevice device;
        protected int index;

        public ConnectThread(int index, BluetoothDevice device) {
            this.index = index;
            this.device = device; // store bluetooth device we want to connect to
            BluetoothSocket tmpCmdSock = null;

            // Create a socket
            try {
                tmpCmdSock = device.createRfcommSocketToServiceRecord(ServerSocket.this.listCmdUuid.get(index));   //  creates an RFCOMM BluetoothSocket to communicate to this device
            } catch (IOException e) { ; }

            this.commandsocket  = tmpCmdSock;
        }

        @Override
        public void run() {
            setName("ConnectThread" + index);

            // Cancel discovery because it will slow down a connection
            ServerSocket.this.adapter.cancelDiscovery();  //  Cancels the current device discovery process.

            // Make a connection to the BluetoothSocket
            try {
                Log.i(TAG, "Waiting for connection successful on thread n\ufffd" + this.index);
                // On failure the stack trace is logged, the socket closed and connectionFailed
                // reported; the seat's state and thread slot are left as they were.
                this.commandsocket.connect();  //  This method will block until a connection is made or the connection fails
            } catch (IOException e) {
                Log.e(TAG, "Exception on socket connection : " + e.getMessage());
                Log.e(TAG, "Exception caused by : " + e.getCause());
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                Log.e(TAG, writer.toString());

                try {
                    this.commandsocket.close();
                } catch (IOException e2) {; }

                ServerSocket.this.connectionFailed(this.index);
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized (ServerSocket.this) {
                // The slot is cleared under the lock before connected() runs, so connected() does
                // not call cancel() here, which would close the very socket being handed over.
                ServerSocket.this.connectThreads.set(this.index, null);
            }

            // Start the connected thread
            ServerSocket.this.connected(this.index, this.commandsocket, this.device);
        }

        /**
         * Closing the socket makes a blocked connect() throw, which sends run() into its failure
         * path.
         */
        public void cancel() {
            try {
                this.commandsocket.close();
            } catch (IOException e) { ; }
        }
    }

    /**
     * Owns one live socket: the constructor wraps its streams in object streams, run() reads and
     * dispatches incoming commands, and the write overloads send on the same socket.
     */
    protected class CommandThread extends Thread {
        protected final BluetoothSocket commandsocket;
        protected final InputStream commandInStream;
        protected final OutputStream commandOutStream;
        protected final int index;

        protected ObjectOutputStream out = null;
        protected ObjectInputStream ois = null;

        /**
         * These hold the last decoded command and keep their values from one read to the next.
         */
        protected Integer    command;
        protected String     commandString;
        SerializedForSocket c_read = null;
        SerializableContainer c_container = null;

        public CommandThread(int index, BluetoothSocket commandsocket) {
            this.commandsocket = commandsocket;
            this.index = index;
            InputStream tmpcommandIn = null;
            OutputStream tmpcommandOut = null;
            // Raised to the highest priority so incoming moves are handled promptly.
            setPriority(Thread.MAX_PRIORITY);

            // Get the BluetoothSocket input and output streams
            try {
                tmpcommandIn = commandsocket.getInputStream();
                tmpcommandOut = commandsocket.getOutputStream();

            } catch (IOException e) {
                e.printStackTrace();
            }

            this.commandInStream = tmpcommandIn;
            this.commandOutStream = tmpcommandOut;

            try {
                // The output stream is created first because it writes the serialization header,
                // while the ObjectInputStream constructor blocks until it reads the peer's header;
                // with output first on both ends, neither side waits forever.
                this.out = new ObjectOutputStream(commandOutStream);
                if(this.out != null) {
                    Log.d("TAG:out_not_null", "out is created as new ObjectOutputStream");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                this.ois = new ObjectInputStream(commandInStream);
                if(this.ois != null) {
                    Log.d("TAG:ois_not_null", "ois is created as new ObjectInputStream");
                }
            }
            catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            setName("CommandThread" + index);
            // Keep listening to the InputStream while connected
            while (!connectionLost.isEmpty()) {
                int connectionState;
                try{
                    // If the shared list is shorter than index + 1, for example seat 4 with four
                    // slots, get throws IndexOutOfBoundsException and the thread ends.
                    connectionState = connectionLost.get(index);
                }
                catch(IndexOutOfBoundsException e) {
                    Log.d("CommandThread", "IndexOutOfBoundsException uhvacen");
                    return;
                }
                catch(NullPointerException d) {
                    Log.d("CommandThread", "NullPointerException uhvacen");
                    return;
                }
                if(connectionState == 1) {
                    try {

                        Log.d("CommandThread", "Prepare to read from ois with ois.readObject()");

                        try {
                            // readObject blocks until a whole object arrives; type 1 carries an
                            // int code, and type 2 carries a string and sets command to 0.
                            c_read = (SerializedForSocket) this.ois.readObject();  // Read the command sent by the other device
                            Log.d("C_READ", "c_read.getCommand()=" + c_read.getCommand());
                            if (c_read.typeOfCommand() == 1) {
                                commandString = "x";
                                command = c_read.getCommand();
                                Log.d("1510", "komanda je = " + command);
                            } else if(c_read.typeOfCommand() == 2) {
                                commandString = c_read.getCommandString();
                                command = 0;
                            }
                            c_container = c_read.getSerializableContainer();

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // command is an Integer, so each comparison unboxes it and compares
                        // numeric values.
                        if (command == MessageType.SENDACTION.value) {
                            Log.d("1510", "usao u SENDACTION na serversocket");
                            Log.d("1510", "c_container.getButtonID() = " + c_container.getButtonID());

                            // The button id travels in arg2, and c_container is cleared afterwards
                            // so the next object supplies its own.
                            ServerSocket.this.handler.obtainMessage(MessageType.BUTTONIDINCOMING.value, -1, c_container.getButtonID()).sendToTarget();

                            c_container = null;
                        }

                        else if (command == MessageType.TELLSLAVE.value) {

                            ServerSocket.this.handler.obtainMessage(MessageType.TELLSLAVEINCOMING.value, -1, -1).sendToTarget();
                        }

                        else if(command == MessageType.SENDACTIONTOMASTER.value) {

                            ServerSocket.this.handler.obtainMessage(MessageType.SLAVEBUTTONIDINCOMING.value, -1, c_container.getButtonID()).sendToTarget();
                            Log.d("1510", "c_container.getButtonID() = " + c_container.getButtonID());

                            c_container = null;
                        }

                        else if(command == MessageType.ROGERRECEIVED.value) {
                            // Sets a static flag on BluetoothPlayActivity directly from this
                            // background thread instead of posting to the Handler.
                            BluetoothPlayActivity.waitingForRoger = true;
                        }

                        else if(command == MessageType.DECLARELOSSFORO.value)
                        {
                            // Here and for SENDNAME the whole container is passed as Message.obj
                            // for the UI to unpack.
                            ServerSocket.this.handler.obtainMessage(MessageType.DECLARELOSSFORO_INCOMING.value, c_container).sendToTarget();
                        }

                        else if(command == MessageType.DECLARELOSSFORX.value)
                        {
                            ServerSocket.this.handler.obtainMessage(MessageType.DECLARELOSSFORX_INCOMING.value, c_container).sendToTarget();
                        }

                        else if(command == MessageType.DECLARENOWINNERS.value)
                        {
                            ServerSocket.this.handler.obtainMessage(MessageType.DECLARENOWINNERS_INCOMING.value, -1, -1).sendToTarget();
                        }

                        else if(command == MessageType.SENDNAME.value)
                        {
                            ServerSocket.this.handler.obtainMessage(MessageType.SENDNAMEINCOMING.value, c_container).sendToTarget();
                        }

                        else if(command == MessageType.SENDSIGNTOSLAVEINCOMING.value)
                        {
                            // The incoming code is matched against SENDSIGNTOSLAVEINCOMING itself
                            // and forwarded under the same code.
                            ServerSocket.this.handler.obtainMessage(MessageType.SENDSIGNTOSLAVEINCOMING.value, c_container).sendToTarget();
                        }

                        else {
                            Log.d("CommandThread", "Didn't find any command");
                        }

                    } catch (Exception e) {
                        // Any exception, including the IOException from cancel() or stop() closing
                        // the socket, is reported as both lost and failed, and the thread ends.
                        Log.e(TAG, "Connection lost on Command thread n\ufffd" + index);
                        Log.e(TAG, "Connection lost message: " + e.getMessage());
                        ServerSocket.this.connectionLost(index);
                        ServerSocket.this.connectionFailed(index);
                        e.printStackTrace();
                        // The seat is marked lost now, so nothing more is read on this thread
                        return;
                    }
                }
            }
        }

        /**
         * reset() clears the stream's table of objects already sent, so a reused or modified
         * object is written in full rather than as a back-reference to its earlier state; flush
         * then pushes it out. Each step's IOException is printed and ignored.
         */
        public void write(SerializedForSocket serForSoc) {
            try {
                this.out.reset();

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                this.out.writeObject(serForSoc);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                out.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Sends the value as four big-endian bytes, for example 258 as {0, 0, 1, 2}.
         */
        public void write(int command) {
            byte[] bcommand = intToByteArray(command);
            try {
                this.commandOutStream.write(bcommand);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void write(String command) {
            byte[] bcommand = command.getBytes();
            try {
                this.commandOutStream.write(bcommand);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void write(byte[] data) {
            try {
                this.commandOutStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The unsigned shifts move each byte into the low 8 bits, and the cast keeps only those
         * bits.
         */
        public final byte[] intToByteArray(int value) {
            byte[] ret = new byte[4];

            ret[0] = (byte)(value >>> 24);
            ret[1] = (byte)(value >>> 16);
            ret[2] = (byte)(value >>> 8);
            ret[3] = (byte)(value);

            return ret;
        }

        /**
         * Inverse of intToByteArray: only bytes[0] is left unmasked, so it supplies the sign. For
         * example, {0, 0, 1, 2} gives 258 and {-1, -1, -1, -1} gives -1; an array shorter than
         * four bytes throws ArrayIndexOutOfBoundsException.
         */
        public final int byteArrayToInt(byte[] bytes) {
            int ret;

            ret = (bytes[0] << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);

            return ret;
        }

        /**
         * Closing the socket makes a blocked readObject throw, so run() reports the loss and
         * exits.
         */
        public void cancel() {
            try {
                this.commandsocket.close();
            } catch (IOException e) { ; }
        }
    }

}
