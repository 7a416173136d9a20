/*
 * Bundles a command kind, a command name and an optional map of named parameters into one object
 * whose fields are public and mutable.
 */
package com.dorrorel.manager.entity;

import java.util.HashMap;

public class ServerCommandBean {
    public ServerCommandType type;
    public String command;
    public HashMap<String, Object> params;

    /**
     * This constructor leaves params null, so readers must allow for a missing map.
     */
    public ServerCommandBean(ServerCommandType type, String commandName) {
        this.type = type;
        this.command = commandName;
    }

    public ServerCommandBean(ServerCommandType type, String commandName,
                             HashMap<String, Object> params) {
        this.type = type;
        this.command = commandName;
        this.params = params;
    }

}
