/*
 * Abstract base with a load step and a Button holder pairing text with a command.
 */
package cn.net.cyratix.study.pdu.base;

public abstract class ApiStructure {

    public static class Button {
        public String text;
        public String cmd;
    }

    public abstract void load();
}
