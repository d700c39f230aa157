package com.norbevik.l2tp_4xapi;

public enum ConnectionState {
	/**
	 * Connection is being established.
	 */
    CONNECTING,
    DISCONNECTING,
    /**
     * Connection has been cancelled.
     */
    CANCELLED,
    /**
     * Connection is active.
     */
    CONNECTED,
    /**
     * Connection is idle.
     */
    IDLE,
    UNUSABLE,
    /**
     * Password modifying
     */
    MODIFYPASSWD,
    UNKNOWN
    
}
