// Stand-in for Xiaomi MiPush SDK (vendor jar, not Maven Central): the result of a command
// (register, set alias ...): command name, result code (0 = ok), arguments and reason.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final List<String> commandArguments;
    private final String reason;

    public MiPushCommandMessage(String command, long resultCode, List<String> commandArguments, String reason) {
        this.command = command;
        this.resultCode = resultCode;
        this.commandArguments = commandArguments == null ? new ArrayList<>() : commandArguments;
        this.reason = reason;
    }

    public String getCommand() { return command; }
    public long getResultCode() { return resultCode; }
    public List<String> getCommandArguments() { return commandArguments; }
    public String getReason() { return reason; }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", args=" + commandArguments + ", reason=" + reason + "}";
    }
}
