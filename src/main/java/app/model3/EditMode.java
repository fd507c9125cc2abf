package app.model3;

/**
 * No code is attached, so the constants differ only by identity.
 */
public enum EditMode {
    view, // 只读
    edit, // 编辑
    add,  // 添加
    pick; // 选取
}
