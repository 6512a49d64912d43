package com.vivo.unionsdk.cmd;

/** Asks for the orders paid but not delivered. */
public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super(20023);
    }
}
