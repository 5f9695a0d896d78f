/*
 * Both ids are public ints and are 0 until set.
 */
package com.vivo.adloadsdk.manager.entity;

/**
 * 可用插件记录：当前版本和上一个（备份）版本
 */
public class PluginRecord {
    public int currentId;
    public int previousId;
}
