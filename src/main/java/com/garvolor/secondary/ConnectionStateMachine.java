/*
 * Tracks a connection's state from a stream of bytes fed one at a time to handleByte, which picks
 * the next state and has that state object install itself through setCurrentState. Byte 7 moves to
 * waiting from any state. Byte 4 moves waiting to connected, and connected or no state to idle.
 * Every other byte or pairing leaves the state unchanged.
 */
package com.garvolor.secondary;

//状态机
public class ConnectionStateMachine {

    public interface State {
        void transition(ConnectionStateMachine stateMachine);

        int getState();
    }

    public class IdleState implements State {

        @Override
        public void transition(ConnectionStateMachine stateMachine) {
            stateMachine.setCurrentState(this);
        }

        @Override
        public int getState() {
            return UsbDeviceClient.DeviceData.STATE_IDLE;
        }
    }

    public class WaitingState implements State {

        @Override
        public void transition(ConnectionStateMachine stateMachine) {
            stateMachine.setCurrentState(this);
        }

        @Override
        public int getState() {
            return UsbDeviceClient.DeviceData.STATE_WAITING;
        }
    }

    public class ConnectedState implements State {

        @Override
        public void transition(ConnectionStateMachine stateMachine) {
            stateMachine.setCurrentState(this);
        }

        @Override
        public int getState() {
            return UsbDeviceClient.DeviceData.STATE_CONNECTED;
        }
    }

    /**
     * handleByte compares states by identity, so only these three instances of this machine count
     * as its states. currentState starts null until the first byte 4 or 7 arrives.
     */
    public State idleState = new ConnectionStateMachine.IdleState();
    public State waitingState = new ConnectionStateMachine.WaitingState();
    public State connectedState = new ConnectionStateMachine.ConnectedState();

    public State currentState;

    /**
     * Example: starting from null, the bytes 4, 4, 7, 4 give idle, then idle again (idle plus 4
     * matches no branch), then waiting, then connected.
     */
    public void handleByte(byte b) {
        if ((getCurrentState() == null && b == 4) || (getCurrentState() == connectedState && b == 4)) {
            idleState.transition(this);
        } else if ((b == 7)) {
            waitingState.transition(this);
        } else if ((getCurrentState() == waitingState && b == 4)) {
            connectedState.transition(this);
        }
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setCurrentState(State currentState) {
        this.currentState = currentState;
    }

}
