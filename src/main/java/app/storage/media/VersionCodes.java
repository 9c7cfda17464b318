/*
 * Declares int constants, each equal to the number in its own name, in groups rather than in
 * sorted order. They are compile-time constants, so any class that reads them gets the value
 * copied in when it is compiled; changing a value takes effect there only after that class is
 * recompiled. The six _ALT names repeat the values of the six VERSION_2026 constants.
 */
package app.storage.media;

public final class VersionCodes {

    /**
     * From here through 2021195 the values ascend.
     */
    public static final int VERSION_2020112 = 2020112;

    public static final int VERSION_2021113 = 2021113;

    public static final int VERSION_2021121 = 2021121;

    public static final int VERSION_2021122 = 2021122;

    public static final int VERSION_2021123 = 2021123;

    public static final int VERSION_2021124 = 2021124;

    public static final int VERSION_2021125 = 2021125;

    public static final int VERSION_2021126 = 2021126;

    public static final int VERSION_2021131 = 2021131;

    public static final int VERSION_2021132 = 2021132;

    public static final int VERSION_2021133 = 2021133;

    public static final int VERSION_2021134 = 2021134;

    public static final int VERSION_2021135 = 2021135;

    public static final int VERSION_2021141 = 2021141;

    public static final int VERSION_2021142 = 2021142;

    public static final int VERSION_2021143 = 2021143;

    public static final int VERSION_2021144 = 2021144;

    public static final int VERSION_2021151 = 2021151;

    public static final int VERSION_2021152 = 2021152;

    public static final int VERSION_2021153 = 2021153;

    public static final int VERSION_2021154 = 2021154;

    public static final int VERSION_2021155 = 2021155;

    public static final int VERSION_2021156 = 2021156;

    public static final int VERSION_2021161 = 2021161;

    public static final int VERSION_2021162 = 2021162;

    public static final int VERSION_2021163 = 2021163;

    public static final int VERSION_2021164 = 2021164;

    public static final int VERSION_2021171 = 2021171;

    public static final int VERSION_2021173 = 2021173;

    public static final int VERSION_2021181 = 2021181;

    public static final int VERSION_2021182 = 2021182;

    public static final int VERSION_2021183 = 2021183;

    public static final int VERSION_2021184 = 2021184;

    public static final int VERSION_2021185 = 2021185;

    public static final int VERSION_2021191 = 2021191;

    public static final int VERSION_2021192 = 2021192;

    public static final int VERSION_2021193 = 2021193;

    public static final int VERSION_2021194 = 2021194;

    public static final int VERSION_2021195 = 2021195;

    /**
     * The order restarts here: 2020172 is smaller than the value before it. The block that
     * follows, 2021051 to 2021074, ascends again.
     */
    public static final int VERSION_2020172 = 2020172;

    public static final int VERSION_2021051 = 2021051;

    public static final int VERSION_2021052 = 2021052;

    public static final int VERSION_2021053 = 2021053;

    public static final int VERSION_2021054 = 2021054;

    public static final int VERSION_2021055 = 2021055;

    public static final int VERSION_2021056 = 2021056;

    public static final int VERSION_2021061 = 2021061;

    public static final int VERSION_2021062 = 2021062;

    public static final int VERSION_2021063 = 2021063;

    public static final int VERSION_2021064 = 2021064;

    public static final int VERSION_2021065 = 2021065;

    public static final int VERSION_2021066 = 2021066;

    public static final int VERSION_2021067 = 2021067;

    public static final int VERSION_2021068 = 2021068;

    public static final int VERSION_2021069 = 2021069;

    public static final int VERSION_2021070 = 2021070;

    public static final int VERSION_2021071 = 2021071;

    public static final int VERSION_2021072 = 2021072;

    public static final int VERSION_2021073 = 2021073;

    public static final int VERSION_2021074 = 2021074;

    /**
     * Another restart: 2021001 through 2021026 ascend. Code that ranges over these constants
     * should compare their values, not their positions in the declarations.
     */
    public static final int VERSION_2021001 = 2021001;

    public static final int VERSION_2021002 = 2021002;

    public static final int VERSION_2021003 = 2021003;

    public static final int VERSION_2021004 = 2021004;

    public static final int VERSION_2021005 = 2021005;

    public static final int VERSION_2021011 = 2021011;

    public static final int VERSION_2021012 = 2021012;

    public static final int VERSION_2021013 = 2021013;

    public static final int VERSION_2021014 = 2021014;

    public static final int VERSION_2021015 = 2021015;

    public static final int VERSION_2021021 = 2021021;

    public static final int VERSION_2021022 = 2021022;

    public static final int VERSION_2021023 = 2021023;

    public static final int VERSION_2021024 = 2021024;

    public static final int VERSION_2021025 = 2021025;

    public static final int VERSION_2021026 = 2021026;

    /**
     * 2021028 is declared before 2021027.
     */
    public static final int VERSION_2021028 = 2021028;

    public static final int VERSION_2021027 = 2021027;

    /**
     * 2021101 through 2021111 ascend, and all of them are below 2021113 from the first block.
     */
    public static final int VERSION_2021101 = 2021101;

    public static final int VERSION_2021102 = 2021102;

    public static final int VERSION_2021103 = 2021103;

    public static final int VERSION_2021104 = 2021104;

    public static final int VERSION_2021111 = 2021111;

    /**
     * From 2022001 through 2026006 the values ascend without a restart.
     */
    public static final int VERSION_2022001 = 2022001;

    public static final int VERSION_2022002 = 2022002;

    public static final int VERSION_2022003 = 2022003;

    public static final int VERSION_2022004 = 2022004;

    public static final int VERSION_2022005 = 2022005;

    public static final int VERSION_2022006 = 2022006;

    public static final int VERSION_2023001 = 2023001;

    public static final int VERSION_2023002 = 2023002;

    public static final int VERSION_2023003 = 2023003;

    public static final int VERSION_2023004 = 2023004;

    public static final int VERSION_2023005 = 2023005;

    public static final int VERSION_2024001 = 2024001;

    public static final int VERSION_2024002 = 2024002;

    public static final int VERSION_2024003 = 2024003;

    public static final int VERSION_2024004 = 2024004;

    public static final int VERSION_2024005 = 2024005;

    public static final int VERSION_2024006 = 2024006;

    public static final int VERSION_2025001 = 2025001;

    public static final int VERSION_2025002 = 2025002;

    public static final int VERSION_2025003 = 2025003;

    public static final int VERSION_2025004 = 2025004;

    public static final int VERSION_2025005 = 2025005;

    public static final int VERSION_2025006 = 2025006;

    public static final int VERSION_2026001 = 2026001;

    public static final int VERSION_2026002 = 2026002;

    public static final int VERSION_2026003 = 2026003;

    public static final int VERSION_2026004 = 2026004;

    public static final int VERSION_2026005 = 2026005;

    public static final int VERSION_2026006 = 2026006;

    /**
     * Each _ALT constant equals the VERSION_2026 constant with the same digits, so the two compare
     * equal. They can't both be case labels in one switch, because Java rejects duplicate case
     * constants at compile time.
     */
    public static final int VERSION_2026001_ALT = 2026001;

    public static final int VERSION_2026002_ALT = 2026002;

    public static final int VERSION_2026003_ALT = 2026003;

    public static final int VERSION_2026004_ALT = 2026004;

    public static final int VERSION_2026005_ALT = 2026005;

    public static final int VERSION_2026006_ALT = 2026006;
}
