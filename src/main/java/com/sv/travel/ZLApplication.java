/*
 * Keeps one shared map from string codes to Command objects, and runs a command only when it
 * reports itself enabled, whether it is passed in directly or looked up by code.
 */
package com.sv.travel;

import com.sv.travel.bll.command.Command;

import java.util.HashMap;

public class ZLApplication {
    private static ZLApplication instance;
    private HashMap<String, Command> mCommandMap = new HashMap<>();

    public static ZLApplication getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (instance == null) {
            instance = new ZLApplication();
        }
        return instance;
    }

    public void addCommand(String code, Command command) {
        // Registering a code that is already present replaces the earlier command.
        this.mCommandMap.put(code, command);
    }

    public Command getCommand(String code) {
        return this.mCommandMap.get(code);
    }

    public void doCommand(Command command) {
        if (command.isEnable()) {
            command.run();
        }
    }

    public void doCommand(String code) {
        Command cmd = getCommand(code);
        // An unknown code is ignored silently, with no error.
        if (cmd != null) {
            doCommand(cmd);
        }
    }
}
