/*
 * Literal int arrays plus int fields whose comments mark them as indexes into those arrays.
 */
package app.ui;

// 资源属性类
public abstract class StyleableRes {

    // 属性数组 attrArrayD 的下标
    public static int attrE;

    /**
     * attrE and attrB have no initializer, so they start at 0; attrC and attrF both hold 1.
     */
    public static int attrC = 1;

    public static int attrF = 1;

    public static int attrG = 2;

    public static int attrH = 3;

    public static int attrI = 4;

    // 属性数组
    public static int[] attrArrayA = {2130903552, 2130903553};

    /**
     * Five entries, so indexes 0 to 4 are in range here; attrArrayA has two, so only 0 and 1 fit
     * there.
     */
    public static int[] attrArrayD = {2130903269, 2130903272, 2130903274, 2130903276, 2130903280};

    // 属性数组 attrArrayA 的下标
    public static int attrB;
}
