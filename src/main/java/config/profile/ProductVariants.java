/*
 * Lists every product build variant and groups them with static checks. Group membership is fixed
 * by the explicit lists in isV156Group, isV68Family and isV88Family, and most other checks are
 * built from these three. The groups follow those lists rather than the names, so jc8 counts as
 * V68 and cxzbV88 counts as V88. Variants in none of the three, such as common or tysxgj, are
 * neither advanced nor limited but are still baseline.
 */
package config.profile;

/**
 * ProductVariants — production identity
 */
public interface ProductVariants {
    enum ProductVariant {
        common,
        tysx,
        lungcare,
        cx,
        cmcc,
        lt,
        tysxhd,
        tysxgj,
        tysxgjV68,
        hbd,
        cmccV68,
        jc,
        jc8,
        cxzbV68,
        tysxV68,
        zhxctV68,
        syyV68,
        V68demo, //双投屏
        v68oversea,   //v68海外
        v156_horizontal, // 横屏普通
        v156_tysxgj, // 横屏 体育赛训
        v156_meeting, //横屏 地市级会议
        v156_icbt,
        v88_qqzb, // V88直播
        v88_vsbox, // V88
        v88_max8, // V88
        v88_tysx, // v88 V88视频体育赛训
        v68_cbmtp,
        cxzbV88;

        /**
         * 是否为完整版本，即非v156横屏系列的v68或v88系列版本
         */
        public static boolean isAdvanced(ProductVariant productVariant) {
            // No variant is in both the V156 group and the V68 or V88 family, so the result equals
            // isV68Family or isV88Family; v156_tysxgj gives false and v88_tysx gives true.
            return isNotV156(productVariant) && (isV68Family(productVariant) || isV88Family(productVariant));
        }

        /**
         * 是否为精简版本
         */
        public static boolean isLimited(ProductVariant productVariant) {
            // V88 variants pass both this and isAdvanced, so v88_max8 is limited and advanced at
            // once, while tysxV68 is only advanced.
            return isV156Group(productVariant) || isV88Family(productVariant);
        }

        /**
         * 是否为v68海外版本
         */
        public static boolean isV68Oversea(ProductVariant productVariant) {
            return productVariant == v68oversea;
        }

        /**
         * 是否为移动版本
         */
        public static boolean isCmccFamily(ProductVariant productVariant) {
            return productVariant == cmcc || productVariant == cmccV68;
        }

        /**
         * 是否不属于v156横屏系列
         */
        public static boolean isNotV156(ProductVariant productVariant) {
            return !isV156Group(productVariant);
        }

        public static boolean isV156Icbt(ProductVariant productVariant) {
            return productVariant == v156_icbt;
        }

        // 是否为jc分支
        public static boolean isJcFamily(ProductVariant productVariant) {
            return productVariant == jc || productVariant == jc8;
        }

        /**
         * 是否为普通版本，即不属于v156横屏系列
         */
        public static boolean isBaseline(ProductVariant productVariant) {
            // Gives the same result as isNotV156 and isStandardScreen.
            return isNotV156(productVariant);
        }

        /**
         * 是否为标准屏幕，即不属于v156横屏系列
         */
        public static boolean isStandardScreen(ProductVariant productVariant) {
            return !isV156Group(productVariant);
        }

        public static boolean isTysxGj(ProductVariant productVariant) {
            // Spans groups: tysxgjV68 is also V68 and v156_tysxgj is also V156, while tysxgj is in
            // neither.
            return productVariant == tysxgj || productVariant == tysxgjV68 || productVariant == v156_tysxgj;
        }
        public static boolean isTysxFamily(ProductVariant productVariant) {
            // tysxV68 and zhxctV68 also belong to the V68 family; tysx belongs to no family.
            return productVariant == tysxV68 || productVariant == tysx || productVariant ==zhxctV68;
        }

        public static boolean isV156Group(ProductVariant productVariant) {
            return productVariant == v156_horizontal
                    || productVariant == v156_tysxgj
                    || productVariant == v156_meeting
                    || productVariant == v156_icbt;
        }

        public static boolean isV68Family(ProductVariant productVariant) {
            return productVariant == cmccV68 || productVariant == jc8 || productVariant == tysxV68
                    || productVariant == tysxgjV68 || productVariant == cxzbV68 || productVariant == zhxctV68 || productVariant == syyV68|| productVariant == V68demo||productVariant == v68oversea
                    || productVariant == v68_cbmtp;
        }

        public static boolean isV88Family(ProductVariant productVariant) {
            // cxzbV88 belongs here even though it has no v88_ prefix, giving five members.
            return productVariant == v88_qqzb || productVariant == v88_vsbox || productVariant == v88_max8 || productVariant == v88_tysx|| productVariant==cxzbV88;
        }
    }
}
