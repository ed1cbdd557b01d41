/*
 * Default Command base: subclasses report enabled and not visible unless they override these.
 */
package com.sv.travel.bll.command;

public abstract class BaseCommand implements Command {
    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public boolean isVisiable() {
        return false;
    }
}
