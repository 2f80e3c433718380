/*
 * Holds fixed data as public static fields of an abstract class: 272 int constants written in
 * hexadecimal, each between 0x00 and 0x40, and int arrays named resourceIdArray001 to
 * resourceIdArray132. No method here reads or combines them, so there is no instance state and no
 * required call order; other code reads the fields directly, and the class only has to be loaded.
 * The arrays hold numbers of two sizes, eight-digit ones starting 1684 and ten-digit ones starting
 * 2130. In the arrays traced below, the eight-digit values come first and each list rises in
 * ascending order. Many values recur across arrays, and some arrays repeat another's exact
 * contents.
 */
package app.resources.ids;

/**
 * Declared abstract and given no constructor and no instance members, so it cannot be created with
 * new. Every member is static and is reached as ResourceIds.name. A subclass would share these
 * same static fields rather than receive copies, because a static field belongs only to the class
 * that declares it.
 */
public abstract class ResourceIds {
    /**
     * Each constant in this run is a static final int with a literal initializer, which makes it a
     * compile-time constant: javac copies the value into every class that reads it. Changing a
     * value here therefore reaches a caller only after that caller is recompiled as well. This one
     * is 0x08, decimal 8.
     */
    public static final int resourceConst001 = 0x08;
    public static final int resourceConst002 = 0x0C;
    /**
     * Values repeat across names: resourceConst003, resourceConst011, resourceConst016 and
     * resourceConst018 are all 0x00. At runtime nothing tells them apart. A switch that used two
     * of them as case labels would fail to compile, because the labels would be duplicates.
     */
    public static final int resourceConst003 = 0x00;
    /**
     * 0x15 is decimal 21; resourceConst022 and resourceConst189 hold the same value.
     */
    public static final int resourceConst004 = 0x15;
    public static final int resourceConst005 = 0x02;
    public static final int resourceConst006 = 0x30;
    public static final int resourceConst007 = 0x0E;
    public static final int resourceConst008 = 0x01;
    /**
     * resourceConst013 and resourceConst014 repeat the pair 0x08, 0x0C that resourceConst001 and
     * resourceConst002 hold. A lookup keyed by value cannot recover which of the two names was
     * used.
     */
    public static final int resourceConst009 = 0x1E;
    public static final int resourceConst010 = 0x06;
    public static final int resourceConst011 = 0x00;
    public static final int resourceConst012 = 0x33;
    public static final int resourceConst013 = 0x08;
    public static final int resourceConst014 = 0x0C;
    public static final int resourceConst015 = 0x29;
    public static final int resourceConst016 = 0x00;
    public static final int resourceConst017 = 0x05;
    public static final int resourceConst018 = 0x00;
    public static final int resourceConst019 = 0x17;
    public static final int resourceConst020 = 0x27;
    public static final int resourceConst021 = 0x26;
    /**
     * 0x3C is decimal 60. Every constant in this block lies between 0x00 and 0x40 inclusive, so a
     * cast of any of them to byte keeps its value unchanged.
     */
    public static final int resourceConst022 = 0x15;
    public static final int resourceConst023 = 0x00;
    public static final int resourceConst024 = 0x24;
    public static final int resourceConst025 = 0x01;
    public static final int resourceConst026 = 0x3C;
    public static final int resourceConst027 = 0x01;
    public static final int resourceConst028 = 0x01;
    public static final int resourceConst029 = 0x14;
    public static final int resourceConst030 = 0x09;
    public static final int resourceConst031 = 0x00;
    public static final int resourceConst032 = 0x01;
    public static final int resourceConst033 = 0x07;
    public static final int resourceConst034 = 0x08;
    public static final int resourceConst035 = 0x1F;
    public static final int resourceConst036 = 0x02;
    public static final int resourceConst037 = 0x10;
    public static final int resourceConst038 = 0x02;
    public static final int resourceConst039 = 0x02;
    public static final int resourceConst040 = 0x11;
    public static final int resourceConst041 = 0x1D;
    public static final int resourceConst042 = 0x19;
    public static final int resourceConst043 = 0x12;
    public static final int resourceConst044 = 0x1E;
    public static final int resourceConst045 = 0x0D;
    public static final int resourceConst046 = 0x00;
    public static final int resourceConst047 = 0x07;
    public static final int resourceConst048 = 0x0F;
    public static final int resourceConst049 = 0x01;
    public static final int resourceConst050 = 0x00;
    public static final int resourceConst051 = 0x03;
    public static final int resourceConst052 = 0x02;
    public static final int resourceConst053 = 0x18;
    public static final int resourceConst054 = 0x02;
    public static final int resourceConst055 = 0x01;
    public static final int resourceConst056 = 0x0D;
    public static final int resourceConst057 = 0x0D;
    public static final int resourceConst058 = 0x0F;
    public static final int resourceConst059 = 0x07;
    public static final int resourceConst060 = 0x06;
    public static final int resourceConst061 = 0x00;
    public static final int resourceConst062 = 0x04;
    public static final int resourceConst063 = 0x04;
    public static final int resourceConst064 = 0x02;
    public static final int resourceConst065 = 0x2B;
    public static final int resourceConst066 = 0x1F;
    public static final int resourceConst067 = 0x01;
    public static final int resourceConst068 = 0x05;
    public static final int resourceConst069 = 0x0A;
    public static final int resourceConst070 = 0x13;
    public static final int resourceConst071 = 0x00;
    public static final int resourceConst072 = 0x11;
    public static final int resourceConst073 = 0x21;
    public static final int resourceConst074 = 0x01;
    public static final int resourceConst075 = 0x04;
    public static final int resourceConst076 = 0x36;
    public static final int resourceConst077 = 0x0B;
    public static final int resourceConst078 = 0x34;
    public static final int resourceConst079 = 0x3D;
    public static final int resourceConst080 = 0x07;
    public static final int resourceConst081 = 0x10;
    public static final int resourceConst082 = 0x0F;
    public static final int resourceConst083 = 0x2D;
    public static final int resourceConst084 = 0x28;
    public static final int resourceConst085 = 0x23;
    public static final int resourceConst086 = 0x03;
    public static final int resourceConst087 = 0x03;
    public static final int resourceConst088 = 0x00;
    public static final int resourceConst089 = 0x07;
    public static final int resourceConst090 = 0x01;
    public static final int resourceConst091 = 0x01;
    public static final int resourceConst092 = 0x22;
    public static final int resourceConst093 = 0x14;
    public static final int resourceConst094 = 0x09;
    public static final int resourceConst095 = 0x09;
    /**
     * 0x18 is decimal 24; resourceConst053 and resourceConst214 hold the same value.
     */
    public static final int resourceConst096 = 0x18;
    public static final int resourceConst097 = 0x03;
    public static final int resourceConst098 = 0x17;
    public static final int resourceConst099 = 0x0B;
    public static final int resourceConst100 = 0x2C;
    public static final int resourceConst101 = 0x0F;
    public static final int resourceConst102 = 0x01;
    public static final int resourceConst103 = 0x0B;
    public static final int resourceConst104 = 0x00;
    public static final int resourceConst105 = 0x02;
    public static final int resourceConst106 = 0x01;
    public static final int resourceConst107 = 0x09;
    public static final int resourceConst108 = 0x01;
    public static final int resourceConst109 = 0x04;
    public static final int resourceConst110 = 0x20;
    public static final int resourceConst111 = 0x01;
    public static final int resourceConst112 = 0x13;
    public static final int resourceConst113 = 0x03;
    public static final int resourceConst114 = 0x24;
    public static final int resourceConst115 = 0x0C;
    public static final int resourceConst116 = 0x01;
    public static final int resourceConst117 = 0x04;
    public static final int resourceConst118 = 0x0E;
    public static final int resourceConst119 = 0x02;
    public static final int resourceConst120 = 0x1A;
    public static final int resourceConst121 = 0x02;
    public static final int resourceConst122 = 0x02;
    public static final int resourceConst123 = 0x2E;
    public static final int resourceConst124 = 0x00;
    public static final int resourceConst125 = 0x0A;
    public static final int resourceConst126 = 0x06;
    public static final int resourceConst127 = 0x07;
    public static final int resourceConst128 = 0x02;
    public static final int resourceConst129 = 0x06;
    public static final int resourceConst130 = 0x31;
    public static final int resourceConst131 = 0x08;
    public static final int resourceConst132 = 0x07;
    public static final int resourceConst133 = 0x04;
    public static final int resourceConst134 = 0x08;
    public static final int resourceConst135 = 0x01;
    public static final int resourceConst136 = 0x06;
    public static final int resourceConst137 = 0x27;
    public static final int resourceConst138 = 0x21;
    public static final int resourceConst139 = 0x02;
    public static final int resourceConst140 = 0x09;
    public static final int resourceConst141 = 0x07;
    public static final int resourceConst142 = 0x05;
    public static final int resourceConst143 = 0x00;
    public static final int resourceConst144 = 0x04;
    public static final int resourceConst145 = 0x11;
    public static final int resourceConst146 = 0x07;
    public static final int resourceConst147 = 0x08;
    public static final int resourceConst148 = 0x07;
    public static final int resourceConst149 = 0x04;
    public static final int resourceConst150 = 0x0E;
    public static final int resourceConst151 = 0x19;
    public static final int resourceConst152 = 0x1B;
    public static final int resourceConst153 = 0x0E;
    public static final int resourceConst154 = 0x00;
    public static final int resourceConst155 = 0x0C;
    public static final int resourceConst156 = 0x00;
    public static final int resourceConst157 = 0x25;
    public static final int resourceConst158 = 0x22;
    public static final int resourceConst159 = 0x01;
    public static final int resourceConst160 = 0x06;
    public static final int resourceConst161 = 0x05;
    public static final int resourceConst162 = 0x0E;
    public static final int resourceConst163 = 0x02;
    public static final int resourceConst164 = 0x32;
    public static final int resourceConst165 = 0x05;
    public static final int resourceConst166 = 0x08;
    public static final int resourceConst167 = 0x00;
    public static final int resourceConst168 = 0x00;
    public static final int resourceConst169 = 0x03;
    public static final int resourceConst170 = 0x35;
    public static final int resourceConst171 = 0x1B;
    public static final int resourceConst172 = 0x16;
    public static final int resourceConst173 = 0x08;
    public static final int resourceConst174 = 0x03;
    public static final int resourceConst175 = 0x03;
    public static final int resourceConst176 = 0x05;
    public static final int resourceConst177 = 0x00;
    public static final int resourceConst178 = 0x04;
    public static final int resourceConst179 = 0x05;
    public static final int resourceConst180 = 0x06;
    public static final int resourceConst181 = 0x01;
    public static final int resourceConst182 = 0x10;
    public static final int resourceConst183 = 0x3E;
    public static final int resourceConst184 = 0x03;
    public static final int resourceConst185 = 0x10;
    public static final int resourceConst186 = 0x12;
    public static final int resourceConst187 = 0x0E;
    public static final int resourceConst188 = 0x1C;
    public static final int resourceConst189 = 0x15;
    public static final int resourceConst190 = 0x00;
    public static final int resourceConst191 = 0x0A;
    public static final int resourceConst192 = 0x08;
    public static final int resourceConst193 = 0x0F;
    public static final int resourceConst194 = 0x06;
    public static final int resourceConst195 = 0x0D;
    public static final int resourceConst196 = 0x01;
    public static final int resourceConst197 = 0x02;
    public static final int resourceConst198 = 0x00;
    public static final int resourceConst199 = 0x3B;
    /**
     * At 0x40, decimal 64, resourceConst200 is the largest value in the block. The next two are
     * 0x3F (resourceConst237, decimal 63) and 0x3E (resourceConst183, decimal 62).
     */
    public static final int resourceConst200 = 0x40;
    public static final int resourceConst201 = 0x1D;
    public static final int resourceConst202 = 0x14;
    public static final int resourceConst203 = 0x0A;
    public static final int resourceConst204 = 0x14;
    public static final int resourceConst205 = 0x00;
    public static final int resourceConst206 = 0x19;
    public static final int resourceConst207 = 0x00;
    public static final int resourceConst208 = 0x03;
    public static final int resourceConst209 = 0x16;
    public static final int resourceConst210 = 0x09;
    public static final int resourceConst211 = 0x12;
    public static final int resourceConst212 = 0x09;
    public static final int resourceConst213 = 0x06;
    public static final int resourceConst214 = 0x18;
    public static final int resourceConst215 = 0x13;
    public static final int resourceConst216 = 0x04;
    public static final int resourceConst217 = 0x03;
    public static final int resourceConst218 = 0x1C;
    public static final int resourceConst219 = 0x05;
    public static final int resourceConst220 = 0x01;
    public static final int resourceConst221 = 0x03;
    public static final int resourceConst222 = 0x02;
    public static final int resourceConst223 = 0x0C;
    public static final int resourceConst224 = 0x00;
    public static final int resourceConst225 = 0x01;
    public static final int resourceConst226 = 0x01;
    public static final int resourceConst227 = 0x00;
    public static final int resourceConst228 = 0x01;
    public static final int resourceConst229 = 0x0D;
    public static final int resourceConst230 = 0x3A;
    public static final int resourceConst231 = 0x0B;
    public static final int resourceConst232 = 0x29;
    public static final int resourceConst233 = 0x20;
    public static final int resourceConst234 = 0x00;
    public static final int resourceConst235 = 0x10;
    public static final int resourceConst236 = 0x06;
    public static final int resourceConst237 = 0x3F;
    public static final int resourceConst238 = 0x23;
    public static final int resourceConst239 = 0x02;
    public static final int resourceConst240 = 0x0B;
    public static final int resourceConst241 = 0x09;
    public static final int resourceConst242 = 0x06;
    public static final int resourceConst243 = 0x07;
    public static final int resourceConst244 = 0x04;
    public static final int resourceConst245 = 0x06;
    public static final int resourceConst246 = 0x0C;
    public static final int resourceConst247 = 0x0B;
    public static final int resourceConst248 = 0x17;
    public static final int resourceConst249 = 0x1A;
    public static final int resourceConst250 = 0x01;
    public static final int resourceConst251 = 0x00;
    public static final int resourceConst252 = 0x02;
    public static final int resourceConst253 = 0x11;
    public static final int resourceConst254 = 0x2F;
    public static final int resourceConst255 = 0x13;
    public static final int resourceConst256 = 0x05;
    public static final int resourceConst257 = 0x05;
    public static final int resourceConst258 = 0x28;
    public static final int resourceConst259 = 0x00;
    public static final int resourceConst260 = 0x2A;
    public static final int resourceConst261 = 0x09;
    public static final int resourceConst262 = 0x00;
    public static final int resourceConst263 = 0x08;
    public static final int resourceConst264 = 0x0A;
    public static final int resourceConst265 = 0x05;
    public static final int resourceConst266 = 0x04;
    public static final int resourceConst267 = 0x16;
    public static final int resourceConst268 = 0x25;
    public static final int resourceConst269 = 0x0A;
    public static final int resourceConst270 = 0x09;
    public static final int resourceConst271 = 0x39;
    /**
     * resourceConst272 closes the constant block at 0x0A, decimal 10. resourceConst069,
     * resourceConst125, resourceConst191, resourceConst203, resourceConst264 and resourceConst269
     * hold the same value.
     */
    public static final int resourceConst272 = 0x0A;

    /**
     * An array field is not a compile-time constant, unlike the ints above. Every caller reads
     * this one shared array object at runtime, and final fixes only the reference, so a write to
     * any element is seen by every other reader. This array holds 29 ten-digit values in ascending
     * order, from 2130968642 to 2130969829.
     */
    public static final int[] resourceIdArray001 =  new int[]{
            2130968642, 2130968649, 2130968650, 2130968905, 2130968906, 2130968907, 2130968908,
            2130968909, 2130968910, 2130968951, 2130968971, 2130968972, 2130969007, 2130969115, 2130969122,
            2130969128, 2130969129, 2130969133, 2130969146, 2130969169, 2130969306, 2130969442, 2130969493,
            2130969500, 2130969501, 2130969678, 2130969682, 2130969816, 2130969829
    };


    /**
     * With one element, index 0 is the only valid position, so reading index 1 throws
     * ArrayIndexOutOfBoundsException. The value 16842931 is also the first element of
     * resourceIdArray040, resourceIdArray063 and resourceIdArray094.
     */
    public static final int[] resourceIdArray002 =  new int[]{
            16842931
    };


    /**
     * The single value 16843071 also appears inside several larger arrays, for example
     * resourceIdArray025, resourceIdArray035 and resourceIdArray125.
     */
    public static final int[] resourceIdArray003 =  new int[]{
            16843071
    };


    /**
     * Its length is 0, so a loop over it runs zero times and any index, even 0, throws
     * ArrayIndexOutOfBoundsException. Code that reads element 0 of these arrays without first
     * checking the length will fail on this one.
     */
    public static final int[] resourceIdArray004 = new int[0];


    /**
     * Six ascending values. Five of them (2130968642, 2130968649, 2130969115, 2130969682,
     * 2130969829) also occur in resourceIdArray001; 2130968842 does not.
     */
    public static final int[] resourceIdArray005 =  new int[]{
            2130968642, 2130968649, 2130968842, 2130969115, 2130969682, 2130969829
    };


    public static final int[] resourceIdArray006 =  new int[]{
            2130969031, 2130969153
    };


    /**
     * One eight-digit value comes first, then seven ten-digit ones rising from 2130968722 to
     * 2130969579, so the whole list is ascending.
     */
    public static final int[] resourceIdArray007 =  new int[]{
            16842994, 2130968722, 2130968723, 2130969294, 2130969295, 2130969438, 2130969577,
            2130969579
    };


    /**
     * Six eight-digit values in ascending order. resourceIdArray113 declares the same six in the
     * same order, but the two fields are separate array objects. So == between them is false while
     * Arrays.equals is true, and a write to one does not change the other.
     */
    public static final int[] resourceIdArray008 =  new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };


    /**
     * The second value, 16843161, is also the whole of resourceIdArray114 and the first element of
     * resourceIdArray010.
     */
    public static final int[] resourceIdArray009 =  new int[]{
            16842960, 16843161
    };


    public static final int[] resourceIdArray010 =  new int[]{
            16843161, 16843849, 16843850, 16843851
    };


    /**
     * Eight values: three eight-digit ones, then five ten-digit ones. 2130969007 is the value that
     * resourceIdArray043 holds alone.
     */
    public static final int[] resourceIdArray011 =  new int[]{
            16842964, 16843919, 16844096, 2130969007, 2130969032, 2130969284, 2130969285, 2130969667
    };


    /**
     * Four ascending values that step by one, except for a skip from 2130969659 to 2130969661.
     */
    public static final int[] resourceIdArray012 =  new int[]{
            2130969658, 2130969659, 2130969661, 2130969662
    };


    /**
     * Three consecutive values, 2130969278 to 2130969280.
     */
    public static final int[] resourceIdArray013 =  new int[]{
            2130969278, 2130969279, 2130969280
    };


    public static final int[] resourceIdArray014 =  new int[]{
            16843033, 2130969592, 2130969814, 2130969815
    };


    public static final int[] resourceIdArray015 =  new int[]{
            16843074, 2130969810, 2130969811, 2130969812
    };


    /**
     * Seven eight-digit values in ascending order; 16843117 to 16843120 form a run of four
     * consecutive numbers.
     */
    public static final int[] resourceIdArray016 =  new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };


    /**
     * 22 ascending values opening with 16842804. The four values 2130969093, 2130969102,
     * 2130969745 and 2130969794 also end resourceIdArray120, in the same order.
     */
    public static final int[] resourceIdArray017 =  new int[]{
            16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968988,
            2130968989, 2130968990, 2130968991, 2130968993, 2130968994, 2130968995, 2130968996, 2130969011,
            2130969060, 2130969093, 2130969102, 2130969202, 2130969287, 2130969745, 2130969794
    };


    /**
     * The longest array in the class, with 127 values. Two eight-digit values, 16842839 and
     * 16842926, come first, then an ascending ten-digit run from 2130968576 to 2130969904. The run
     * has long consecutive stretches, such as 2130968576 to 2130968588 and 2130969895 to
     * 2130969904.
     */
    public static final int[] resourceIdArray018 =  new int[]{
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968635,
            2130968697, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968725, 2130968726,
            2130968797, 2130968806, 2130968855, 2130968856, 2130968857, 2130968859, 2130968860, 2130968861,
            2130968862, 2130968879, 2130968881, 2130968892, 2130968921, 2130968968, 2130968969, 2130968970,
            2130968977, 2130968982, 2130969000, 2130969001, 2130969004, 2130969005, 2130969006, 2130969128,
            2130969144, 2130969290, 2130969291, 2130969292, 2130969293, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969468, 2130969469,
            2130969470, 2130969492, 2130969494, 2130969517, 2130969521, 2130969522, 2130969523, 2130969547,
            2130969553, 2130969554, 2130969555, 2130969589, 2130969590, 2130969689, 2130969768, 2130969770,
            2130969771, 2130969772, 2130969774, 2130969775, 2130969776, 2130969777, 2130969783, 2130969784,
            2130969832, 2130969833, 2130969836, 2130969837, 2130969880, 2130969895, 2130969896, 2130969897,
            2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904
    };


    /**
     * Twelve ascending ten-digit values, including the consecutive pairs 2130969130, 2130969131
     * and 2130969878, 2130969879.
     */
    public static final int[] resourceIdArray019 =  new int[]{
            2130968643, 2130968653, 2130968654, 2130968656, 2130968657, 2130968658, 2130969130,
            2130969131, 2130969379, 2130969450, 2130969878, 2130969879
    };


    /**
     * Nine values. Of its last three, 2130969845, 2130969848 and 2130969850, only 2130969845 is
     * also in resourceIdArray108.
     */
    public static final int[] resourceIdArray020 =  new int[]{
            16843065, 2130969120, 2130969148, 2130969407, 2130969567, 2130969569, 2130969845,
            2130969848, 2130969850
    };


    /**
     * Twelve values. 2130969461, 2130969463 and 2130969464 near the end are three of the four
     * values of resourceIdArray055, which adds 2130969467.
     */
    public static final int[] resourceIdArray021 =  new int[]{
            2130968651, 2130969007, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055,
            2130969123, 2130969441, 2130969461, 2130969463, 2130969464
    };


    /**
     * Two values: one eight-digit, one ten-digit.
     */
    public static final int[] resourceIdArray022 =  new int[]{
            16843072, 2130969163
    };


    /**
     * 19 values. They contain all four values of resourceIdArray055 and both values of
     * resourceIdArray077, each set in the same relative order.
     */
    public static final int[] resourceIdArray023 =  new int[]{
            16843039, 16843040, 16843840, 2130968651, 2130968687, 2130968688, 2130968689, 2130968690,
            2130968691, 2130968693, 2130968694, 2130968695, 2130969110, 2130969461, 2130969463, 2130969464,
            2130969467, 2130969561, 2130969564
    };


    /**
     * Single value 2130968620; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray024 =  new int[]{
            2130968620
    };


    /**
     * 13 values. Its ten-digit values 2130968911, 2130968912, 2130968914, 2130968915 and
     * 2130968917 reappear in resourceIdArray107, which also holds 2130968913 and 2130968916
     * between them.
     */
    public static final int[] resourceIdArray025 =  new int[]{
            16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746,
            2130968911, 2130968912, 2130968914, 2130968915, 2130968917
    };


    /**
     * 42 values: seven eight-digit ones first, then an ascending ten-digit run. The pair from
     * resourceIdArray077, 2130969561 and 2130969564, sits near the end.
     */
    public static final int[] resourceIdArray026 =  new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968800,
            2130968801, 2130968804, 2130968805, 2130968807, 2130968808, 2130968809, 2130968811, 2130968812,
            2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968822, 2130968823, 2130968824,
            2130968826, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841,
            2130969022, 2130969121, 2130969134, 2130969138, 2130969529, 2130969561, 2130969564, 2130969574,
            2130969785, 2130969795
    };


    /**
     * Seven values. The last three include 2130969557 and 2130969581, which resourceIdArray070
     * also holds.
     */
    public static final int[] resourceIdArray027 =  new int[]{
            2130968799, 2130968818, 2130968819, 2130968820, 2130969557, 2130969580, 2130969581
    };


    /**
     * Three values; 2130969150, which resourceIdArray064 holds, is not among them.
     */
    public static final int[] resourceIdArray028 =  new int[]{
            2130969149, 2130969151, 2130969152
    };


    public static final int[] resourceIdArray029 =  new int[]{
            2130968831, 2130968834
    };


    /**
     * Three values. The middle one, 2130969367, is the whole of resourceIdArray100.
     */
    public static final int[] resourceIdArray030 =  new int[]{
            2130968832, 2130969367, 2130969558
    };


    /**
     * 23 ascending ten-digit values, with a consecutive run from 2130969034 to 2130969041.
     */
    public static final int[] resourceIdArray031 =  new int[]{
            2130968846, 2130968847, 2130968848, 2130968919, 2130969034, 2130969035, 2130969036,
            2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969050, 2130969104, 2130969383,
            2130969540, 2130969542, 2130969668, 2130969816, 2130969818, 2130969819, 2130969826, 2130969831
    };


    public static final int[] resourceIdArray032 =  new int[]{
            2130969214, 2130969215
    };


    /**
     * Five values. 16843173 also heads resourceIdArray053 and appears in resourceIdArray091.
     */
    public static final int[] resourceIdArray033 =  new int[]{
            16843173, 16843551, 16844359, 2130968621, 2130969192
    };


    public static final int[] resourceIdArray034 =  new int[]{
            16843015, 2130968720, 2130968727, 2130968728
    };


    /**
     * 109 values in ascending order: 27 eight-digit ones, then ten-digit ones, including a long
     * run from 2130969216 to 2130969269. resourceIdArray038 shares most of these. It lacks
     * 2130969881, which this array ends with, and adds 16843189, 16843190 and 2130968967.
     */
    public static final int[] resourceIdArray035 =  new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968682,
            2130968683, 2130968684, 2130968793, 2130968901, 2130968987, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
            2130969084, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969216,
            2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969259, 2130969260, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969432, 2130969433, 2130969478, 2130969486, 2130969854, 2130969856, 2130969881
    };


    /**
     * Shares the 2130969216 to 2130969269 run with resourceIdArray035 and resourceIdArray038, with
     * the same numbers skipped, such as 2130969258 and 2130969261 to 2130969263. It also holds
     * eight-digit values that neither has (16842965 to 16842969, 16843699, 16843700), and it ends
     * at 2130969276.
     */
    public static final int[] resourceIdArray036 =  new int[]{
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968682, 2130968683, 2130968684, 2130968793,
            2130968898, 2130968901, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
            2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969208, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969259,
            2130969260, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969276
    };


    /**
     * Two values, 2130968903 and 2130969490.
     */
    public static final int[] resourceIdArray037 =  new int[]{
            2130968903, 2130969490
    };


    /**
     * Mostly the same values as resourceIdArray035. It adds 16843189, 16843190 and 2130968967 in
     * ascending position, and it ends at 2130969856 instead of 2130969881.
     */
    public static final int[] resourceIdArray038 =  new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968625, 2130968682, 2130968683, 2130968684, 2130968793, 2130968901, 2130968967, 2130968987,
            2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
            2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969259, 2130969260, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969432, 2130969433, 2130969478, 2130969486,
            2130969854, 2130969856
    };


    /**
     * Two values, 2130969191 then 2130969666.
     */
    public static final int[] resourceIdArray039 =  new int[]{
            2130969191, 2130969666
    };


    /**
     * Seven values. 2130969258 is one of the numbers skipped by the 2130969216 to 2130969269 run
     * in resourceIdArray035, and 2130969270, 2130969271 come just past that run's end.
     */
    public static final int[] resourceIdArray040 =  new int[]{
            16842931, 2130969211, 2130969212, 2130969213, 2130969258, 2130969270, 2130969271
    };


    /**
     * Nine values: 2130968634, then 2130968945 to 2130968953 without 2130968951.
     */
    public static final int[] resourceIdArray041 =  new int[]{
            2130968634, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
            2130968952, 2130968953
    };


    /**
     * Eight ascending ten-digit values, the first two consecutive.
     */
    public static final int[] resourceIdArray042 =  new int[]{
            2130968631, 2130968632, 2130968681, 2130968854, 2130968992, 2130969109, 2130969588,
            2130969798
    };


    /**
     * The single value 2130969007 also occurs in several other arrays, among them
     * resourceIdArray001, resourceIdArray044 and resourceIdArray110.
     */
    public static final int[] resourceIdArray043 =  new int[]{
            2130969007
    };


    /**
     * Six values, including 2130969007, the value resourceIdArray043 holds alone.
     */
    public static final int[] resourceIdArray044 =  new int[]{
            2130968845, 2130969007, 2130969042, 2130969121, 2130969574, 2130969578
    };


    /**
     * Two consecutive values; resourceIdArray047 holds only the first.
     */
    public static final int[] resourceIdArray045 =  new int[]{
            2130968685, 2130968686
    };


    /**
     * 17 values: one eight-digit value first, then sixteen ten-digit ones. The pair 2130969561,
     * 2130969564 from resourceIdArray077 is among them.
     */
    public static final int[] resourceIdArray046 =  new int[]{
            16842766, 2130968651, 2130968652, 2130968696, 2130969007, 2130969022, 2130969056,
            2130969057, 2130969121, 2130969132, 2130969381, 2130969499, 2130969529, 2130969561, 2130969564,
            2130969574, 2130969871
    };


    /**
     * Single value 2130968685, the first element of resourceIdArray045.
     */
    public static final int[] resourceIdArray047 =  new int[]{
            2130968685
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray048 =  new int[]{
            2130969180, 2130969288
    };


    /**
     * Seven consecutive values, 2130969094 to 2130969100.
     */
    public static final int[] resourceIdArray049 =  new int[]{
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100
    };


    /**
     * Ten values: five eight-digit ones from 16844082 to 16844144, then five ten-digit ones.
     */
    public static final int[] resourceIdArray050 =  new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969092, 2130969101, 2130969102,
            2130969103, 2130969862
    };


    /**
     * Three values, two eight-digit then one ten-digit.
     */
    public static final int[] resourceIdArray051 =  new int[]{
            16843017, 16843264, 2130969105
    };


    /**
     * Twelve eight-digit values in ascending order, ending with the consecutive run 16844048 to
     * 16844051.
     */
    public static final int[] resourceIdArray052 =  new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };


    /**
     * Two eight-digit values; 16843173 is also the first element of resourceIdArray033.
     */
    public static final int[] resourceIdArray053 =  new int[]{
            16843173, 16844052
    };


    /**
     * Nine ascending ten-digit values, with the consecutive run 2130969534 to 2130969536.
     */
    public static final int[] resourceIdArray054 =  new int[]{
            2130968623, 2130968714, 2130968920, 2130968942, 2130969459, 2130969534, 2130969535,
            2130969536, 2130969883
    };


    /**
     * Four values, all of which also appear in the same order within resourceIdArray023.
     */
    public static final int[] resourceIdArray055 =  new int[]{
            2130969461, 2130969463, 2130969464, 2130969467
    };


    /**
     * 18 values: the ten consecutive eight-digit values 16843551 to 16843560, then 16843770 and
     * 16843840, then six ten-digit values.
     */
    public static final int[] resourceIdArray056 =  new int[]{
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968944, 2130969108, 2130969432, 2130969434, 2130969854, 2130969856
    };


    /**
     * 20 values. The first 16 match resourceIdArray059 position for position. This array ends with
     * 2130969885 to 2130969888, while that one ends with 2130969884 to 2130969887.
     */
    public static final int[] resourceIdArray057 =  new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968944, 2130969108, 2130969432, 2130969434, 2130969854, 2130969856, 2130969885,
            2130969886, 2130969887, 2130969888
    };


    /**
     * Twelve ascending ten-digit values, with the consecutive run 2130969481 to 2130969484.
     */
    public static final int[] resourceIdArray058 =  new int[]{
            2130968944, 2130968987, 2130969108, 2130969189, 2130969434, 2130969478, 2130969481,
            2130969482, 2130969483, 2130969484, 2130969582, 2130969854
    };


    /**
     * 20 values, sharing its first 16 with resourceIdArray057. Its tail, 2130969884 to 2130969887,
     * starts one lower than that array's tail.
     */
    public static final int[] resourceIdArray059 =  new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968944, 2130969108, 2130969432, 2130969434, 2130969854, 2130969856, 2130969884,
            2130969885, 2130969886, 2130969887
    };


    /**
     * Ten ascending ten-digit values, ending with the consecutive run 2130969858 to 2130969860.
     */
    public static final int[] resourceIdArray060 =  new int[]{
            2130969108, 2130969434, 2130969435, 2130969436, 2130969452, 2130969454, 2130969455,
            2130969858, 2130969859, 2130969860
    };


    /**
     * 67 values. Its 2130969216 to 2130969269 run leaves out 2130969247, which resourceIdArray035,
     * resourceIdArray036 and resourceIdArray038 include, and it ends with 2130969380, 2130969385,
     * 2130969406 and 2130969410.
     */
    public static final int[] resourceIdArray061 =  new int[]{
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968682, 2130968683, 2130968684, 2130968793, 2130968901, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969259, 2130969260,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969380, 2130969385,
            2130969406, 2130969410
    };


    /**
     * Nine values: five eight-digit ones, then four ten-digit ones.
     */
    public static final int[] resourceIdArray062 =  new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968972, 2130968980, 2130969386,
            2130969573
    };


    /**
     * Four eight-digit values, opening with 16842931 as resourceIdArray002 does.
     */
    public static final int[] resourceIdArray063 =  new int[]{
            16842931, 16842996, 16842997, 16843137
    };


    /**
     * Two ten-digit values; resourceIdArray028 holds neither.
     */
    public static final int[] resourceIdArray064 =  new int[]{
            2130969145, 2130969150
    };


    /**
     * Two consecutive eight-digit values.
     */
    public static final int[] resourceIdArray065 =  new int[]{
            16843436, 16843437
    };


    /**
     * Four consecutive values, 2130968644 to 2130968647.
     */
    public static final int[] resourceIdArray066 =  new int[]{
            2130968644, 2130968645, 2130968646, 2130968647
    };


    /**
     * Six consecutive values, 2130969339 to 2130969344.
     */
    public static final int[] resourceIdArray067 =  new int[]{
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344
    };


    /**
     * Single value 16843296, also present in resourceIdArray105.
     */
    public static final int[] resourceIdArray068 =  new int[]{
            16843296
    };


    /**
     * 21 values. The consecutive run 16843191 to 16843194 is shared with resourceIdArray072, and
     * the pair from resourceIdArray077 is among the ten-digit ones.
     */
    public static final int[] resourceIdArray069 =  new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651, 2130968652,
            2130968928, 2130969007, 2130969133, 2130969135, 2130969136, 2130969137, 2130969139, 2130969140,
            2130969529, 2130969561, 2130969564, 2130969669, 2130969670
    };


    /**
     * Three values; 2130969557 and 2130969581 are shared with resourceIdArray027.
     */
    public static final int[] resourceIdArray070 =  new int[]{
            2130968798, 2130969557, 2130969581
    };


    /**
     * Ten values: one eight-digit value, then nine ten-digit ones, ending with the consecutive run
     * 2130969906 to 2130969908.
     */
    public static final int[] resourceIdArray071 =  new int[]{
            16843277, 2130968955, 2130968956, 2130968957, 2130968958, 2130969447, 2130969520,
            2130969906, 2130969907, 2130969908
    };


    /**
     * Ten values, opening with the same four eight-digit values as resourceIdArray069.
     */
    public static final int[] resourceIdArray072 =  new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969161, 2130969173, 2130969174, 2130969181,
            2130969182, 2130969186
    };


    /**
     * Twelve values, ending with 2130969660, 2130969669 and 2130969670.
     */
    public static final int[] resourceIdArray073 =  new int[]{
            16843237, 2130968743, 2130968800, 2130968802, 2130968803, 2130968804, 2130969529,
            2130969561, 2130969564, 2130969660, 2130969669, 2130969670
    };


    /**
     * Same two values as resourceIdArray076, in a separate array object, so the two fields are
     * never == to each other. The second value is the whole of resourceIdArray117.
     */
    public static final int[] resourceIdArray074 =  new int[]{
            2130968727, 2130969872
    };


    /**
     * Four values; 2130968978 and 2130968979 also appear in resourceIdArray094.
     */
    public static final int[] resourceIdArray075 =  new int[]{
            2130968973, 2130968978, 2130968979, 2130968981
    };


    /**
     * Equal element by element to resourceIdArray074; a write to one leaves the other unchanged.
     */
    public static final int[] resourceIdArray076 =  new int[]{
            2130968727, 2130969872
    };


    /**
     * The pair 2130969561, 2130969564, which also appears inside several larger arrays such as
     * resourceIdArray023, resourceIdArray046 and resourceIdArray122.
     */
    public static final int[] resourceIdArray077 =  new int[]{
            2130969561, 2130969564
    };


    /**
     * Three values. Only the first, 16843958, differs from resourceIdArray079.
     */
    public static final int[] resourceIdArray078 =  new int[]{
            16843958, 16844159, 2130969287
    };


    /**
     * Same last two values as resourceIdArray078; only the first element, 16842804, differs.
     */
    public static final int[] resourceIdArray079 =  new int[]{
            16842804, 16844159, 2130969287
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray080 =  new int[]{
            2130968833, 2130969190
    };


    /**
     * Three ascending ten-digit values.
     */
    public static final int[] resourceIdArray081 =  new int[]{
            2130969441, 2130969679, 2130969817
    };


    /**
     * Six eight-digit values. Five are shared with resourceIdArray083; 16843232 is not among that
     * array's values.
     */
    public static final int[] resourceIdArray082 =  new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };


    /**
     * 23 values: thirteen eight-digit ones first, then ten ten-digit ones, all ascending.
     */
    public static final int[] resourceIdArray083 =  new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968622, 2130968904,
            2130969139, 2130969140, 2130969451, 2130969568, 2130969839
    };


    /**
     * Nine values, with the consecutive eight-digit run 16843052 to 16843057.
     */
    public static final int[] resourceIdArray084 =  new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969498, 2130969671
    };


    /**
     * Six consecutive values, 2130969411 to 2130969416.
     */
    public static final int[] resourceIdArray085 =  new int[]{
            2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416
    };


    /**
     * Six ascending ten-digit values.
     */
    public static final int[] resourceIdArray086 =  new int[]{
            2130968625, 2130968987, 2130969431, 2130969433, 2130969478, 2130969854
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray087 =  new int[]{
            2130969453, 2130969456
    };


    /**
     * Six ascending ten-digit values.
     */
    public static final int[] resourceIdArray088 =  new int[]{
            2130968629, 2130968943, 2130969208, 2130969417, 2130969432, 2130969575
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray089 =  new int[]{
            2130968959, 2130969209
    };


    /**
     * Three consecutive values, 2130969742 to 2130969744.
     */
    public static final int[] resourceIdArray090 =  new int[]{
            2130969742, 2130969743, 2130969744
    };


    /**
     * Five values: three eight-digit, then two ten-digit.
     */
    public static final int[] resourceIdArray091 =  new int[]{
            16843093, 16843097, 16843173, 2130969331, 2130969561
    };


    /**
     * 14 ascending ten-digit values, several of which (2130969165, 2130969166, 2130969186,
     * 2130969404) also appear in resourceIdArray094.
     */
    public static final int[] resourceIdArray092 =  new int[]{
            2130968651, 2130969007, 2130969159, 2130969160, 2130969165, 2130969166, 2130969170,
            2130969171, 2130969172, 2130969184, 2130969185, 2130969186, 2130969195, 2130969404
    };


    /**
     * Three ascending ten-digit values.
     */
    public static final int[] resourceIdArray093 =  new int[]{
            2130969114, 2130969168, 2130969405
    };


    /**
     * 34 values: four eight-digit ones, then thirty ten-digit ones, including the consecutive run
     * 2130969173 to 2130969179.
     */
    public static final int[] resourceIdArray094 =  new int[]{
            16842931, 16842964, 16842973, 16843039, 2130968699, 2130968978, 2130968979, 2130968998,
            2130969007, 2130969114, 2130969160, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969183,
            2130969186, 2130969187, 2130969404, 2130969561, 2130969564, 2130969672, 2130969673, 2130969674,
            2130969675, 2130969840
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray095 =  new int[]{
            2130968830, 2130969741
    };


    /**
     * Twelve ascending ten-digit values, ending with the consecutive run 2130969841 to 2130969843.
     */
    public static final int[] resourceIdArray096 =  new int[]{
            2130968984, 2130968985, 2130968986, 2130969286, 2130969376, 2130969384, 2130969437,
            2130969445, 2130969457, 2130969841, 2130969842, 2130969843
    };


    /**
     * Three values; 16843126 also appears in resourceIdArray111.
     */
    public static final int[] resourceIdArray097 =  new int[]{
            16843126, 16843465, 2130969458
    };


    /**
     * Single value; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray098 =  new int[]{
            2130969657
    };


    /**
     * Five values, including 2130969247, which resourceIdArray061 does not hold.
     */
    public static final int[] resourceIdArray099 =  new int[]{
            16842972, 16843551, 2130969247, 2130969432, 2130969881
    };


    /**
     * Single value 2130969367, the middle element of resourceIdArray030.
     */
    public static final int[] resourceIdArray100 =  new int[]{
            2130969367
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray101 =  new int[]{
            2130969408, 2130969877
    };


    /**
     * Two ten-digit values.
     */
    public static final int[] resourceIdArray102 =  new int[]{
            2130969460, 2130969466
    };


    /**
     * Single value; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray103 =  new int[]{
            2130969155
    };


    /**
     * Single value; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray104 =  new int[]{
            2130968692
    };


    /**
     * 17 values: four eight-digit ones, then thirteen ten-digit ones. 16843296 is the value
     * resourceIdArray068 holds alone.
     */
    public static final int[] resourceIdArray105 =  new int[]{
            16842970, 16843039, 16843296, 16843364, 2130968835, 2130968897, 2130968963, 2130969111,
            2130969141, 2130969207, 2130969502, 2130969503, 2130969544, 2130969545, 2130969676, 2130969686,
            2130969882
    };


    /**
     * Ten values running from 2130968923 to 2130968933 without 2130968928, which
     * resourceIdArray069 holds.
     */
    public static final int[] resourceIdArray106 =  new int[]{
            2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930,
            2130968931, 2130968932, 2130968933
    };


    /**
     * Eleven values, opening with the seven consecutive values 2130968911 to 2130968917.
     */
    public static final int[] resourceIdArray107 =  new int[]{
            2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917,
            2130969561, 2130969564, 2130969669, 2130969670
    };


    /**
     * 22 values: five eight-digit ones, then seventeen ten-digit ones, including the run
     * 2130969799 to 2130969803.
     */
    public static final int[] resourceIdArray108 =  new int[]{
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969112, 2130969113, 2130969193,
            2130969194, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969807, 2130969808,
            2130969809, 2130969813, 2130969845, 2130969846, 2130969847, 2130969849
    };


    /**
     * Three consecutive values, 2130969584 to 2130969586.
     */
    public static final int[] resourceIdArray109 =  new int[]{
            2130969584, 2130969585, 2130969586
    };


    /**
     * Eight values: one eight-digit, then seven ten-digit.
     */
    public static final int[] resourceIdArray110 =  new int[]{
            16843039, 2130968610, 2130968626, 2130968648, 2130968651, 2130968652, 2130969007,
            2130969377
    };


    /**
     * Five values, four eight-digit and one ten-digit.
     */
    public static final int[] resourceIdArray111 =  new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969493
    };


    /**
     * Two values; 2130968902 is also the first element of resourceIdArray128.
     */
    public static final int[] resourceIdArray112 =  new int[]{
            16842960, 2130968902
    };


    /**
     * Equal element by element to resourceIdArray008 but a distinct array object.
     */
    public static final int[] resourceIdArray113 =  new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };


    /**
     * Single value 16843161, shared with resourceIdArray009 and resourceIdArray010.
     */
    public static final int[] resourceIdArray114 =  new int[]{
            16843161
    };


    /**
     * Single value; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray115 =  new int[]{
            2130968964
    };


    /**
     * 14 values. The third, 16843074, is also the first element of resourceIdArray015.
     */
    public static final int[] resourceIdArray116 =  new int[]{
            16843044, 16843045, 16843074, 2130969576, 2130969591, 2130969687, 2130969688, 2130969690,
            2130969804, 2130969805, 2130969806, 2130969844, 2130969851, 2130969852
    };


    /**
     * Single value 2130969872, the second element of resourceIdArray074 and resourceIdArray076.
     */
    public static final int[] resourceIdArray117 =  new int[]{
            2130969872
    };


    /**
     * Three ascending eight-digit values.
     */
    public static final int[] resourceIdArray118 =  new int[]{
            16842754, 16842994, 16843087
    };


    /**
     * 26 values: the 22 consecutive numbers 2130969691 to 2130969712, then 2130969714 and
     * 2130969716 to 2130969718.
     */
    public static final int[] resourceIdArray119 =  new int[]{
            2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697,
            2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705,
            2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969714,
            2130969716, 2130969717, 2130969718
    };


    /**
     * 16 values: twelve eight-digit ones, then four ten-digit ones that also close
     * resourceIdArray017.
     */
    public static final int[] resourceIdArray120 =  new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969093, 2130969102, 2130969745, 2130969794
    };


    /**
     * Single value; index 0 is the only valid position.
     */
    public static final int[] resourceIdArray121 =  new int[]{
            2130969789
    };


    /**
     * 67 values: five eight-digit ones, then an ascending ten-digit run. The run includes
     * 2130968703 to 2130968713 and the pair from resourceIdArray077.
     */
    public static final int[] resourceIdArray122 =  new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968703, 2130968704, 2130968705,
            2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
            2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969014, 2130969015,
            2130969016, 2130969017, 2130969018, 2130969019, 2130969024, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969033, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969124, 2130969125, 2130969126, 2130969127, 2130969473, 2130969474, 2130969475, 2130969476,
            2130969477, 2130969487, 2130969488, 2130969489, 2130969495, 2130969496, 2130969497, 2130969561,
            2130969564, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969683, 2130969684,
            2130969685
    };


    /**
     * Three values: 16842804, then two consecutive ten-digit values.
     */
    public static final int[] resourceIdArray123 =  new int[]{
            16842804, 2130969020, 2130969021
    };


    /**
     * 30 values. 2130968905 to 2130968910 are shared with resourceIdArray001, as are 2130969306,
     * 2130969493 and 2130969678.
     */
    public static final int[] resourceIdArray124 =  new int[]{
            16842927, 16843072, 2130968721, 2130968843, 2130968844, 2130968905, 2130968906, 2130968907,
            2130968908, 2130968909, 2130968910, 2130969306, 2130969307, 2130969378, 2130969404, 2130969439,
            2130969440, 2130969493, 2130969678, 2130969680, 2130969681, 2130969816, 2130969820, 2130969821,
            2130969822, 2130969823, 2130969824, 2130969825, 2130969827, 2130969828
    };


    /**
     * Eight values: seven eight-digit ones, then 2130968651.
     */
    public static final int[] resourceIdArray125 =  new int[]{
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968651
    };


    /**
     * Eleven eight-digit values: 16843552 to 16843560, then 16843770 and 16843840.
     */
    public static final int[] resourceIdArray126 =  new int[]{
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840
    };


    /**
     * Eleven ascending values: one eight-digit, then ten ten-digit.
     */
    public static final int[] resourceIdArray127 =  new int[]{
            16842960, 2130968641, 2130968899, 2130968900, 2130969002, 2130969209, 2130969429,
            2130969478, 2130969651, 2130969853, 2130969855
    };


    /**
     * Five values: 2130968902, then the consecutive run 2130969524 to 2130969527.
     */
    public static final int[] resourceIdArray128 =  new int[]{
            2130968902, 2130969524, 2130969525, 2130969526, 2130969527
    };


    /**
     * Five values: two eight-digit, then three ten-digit.
     */
    public static final int[] resourceIdArray129 =  new int[]{
            16842752, 16842970, 2130969462, 2130969465, 2130969796
    };


    /**
     * Three values, one eight-digit and the consecutive pair 2130968651, 2130968652.
     */
    public static final int[] resourceIdArray130 =  new int[]{
            16842964, 2130968651, 2130968652
    };


    /**
     * Single value 16842948, the first element of resourceIdArray035, resourceIdArray036,
     * resourceIdArray038 and resourceIdArray061.
     */
    public static final int[] resourceIdArray131 =  new int[]{
            16842948
    };


    /**
     * The last array in the class: three ascending eight-digit values, the last two consecutive.
     */
    public static final int[] resourceIdArray132 =  new int[]{
            16842960, 16842994, 16842995
    };

}
