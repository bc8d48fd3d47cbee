package com.pellanix.basecommonlib.entity;

/**
 * Real-name state of the user for one module: status 1 means authenticated; type is the kind of
 * authentication asked for (1 real name with own phone number, 2 real name only).
 */
public class ModuleUserAuthenBean {

    private int status;
    private int type;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
