/*
 * Maps sound names to fixed int identifiers as public constants, with no methods or state. The 35
 * values run without gaps, in name order, from 2130968576 for dummy to 2130968610 for snd033. As
 * static final int literals, they are copied at compile time into each class that reads them.
 */
package jp.co.welrenix.mrnooo;

public final class SoundIds {
    /**
     * This is the lowest value, one below snd000, so sndN is 2130968577 + N. For example, snd010
     * is 2130968587.
     */
    public static final int dummy = 2130968576;
    public static final int snd000 = 2130968577;
    public static final int snd001 = 2130968578;
    public static final int snd002 = 2130968579;
    public static final int snd003 = 2130968580;
    public static final int snd004 = 2130968581;
    public static final int snd005 = 2130968582;
    public static final int snd006 = 2130968583;
    public static final int snd007 = 2130968584;
    public static final int snd008 = 2130968585;
    public static final int snd009 = 2130968586;
    public static final int snd010 = 2130968587;
    public static final int snd011 = 2130968588;
    public static final int snd012 = 2130968589;
    public static final int snd013 = 2130968590;
    public static final int snd014 = 2130968591;
    public static final int snd015 = 2130968592;
    public static final int snd016 = 2130968593;
    public static final int snd017 = 2130968594;
    public static final int snd018 = 2130968595;
    public static final int snd019 = 2130968596;
    public static final int snd020 = 2130968597;
    public static final int snd021 = 2130968598;
    public static final int snd022 = 2130968599;
    public static final int snd023 = 2130968600;
    public static final int snd024 = 2130968601;
    public static final int snd025 = 2130968602;
    public static final int snd026 = 2130968603;
    public static final int snd027 = 2130968604;
    public static final int snd028 = 2130968605;
    public static final int snd029 = 2130968606;
    public static final int snd030 = 2130968607;
    public static final int snd031 = 2130968608;
    public static final int snd032 = 2130968609;
    /**
     * This is the highest value: 2130968576 + 34, the 35th entry.
     */
    public static final int snd033 = 2130968610;
}
