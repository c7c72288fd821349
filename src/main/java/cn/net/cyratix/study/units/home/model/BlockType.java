/*
 * Holds a block identifier and an options object, whose one setting is the overflow string.
 */
package cn.net.cyratix.study.units.home.model;

public class BlockType {
    public String blockID;
    public Option options;

    public static class Option {
        public String overflow;
    }



}
