package app.listener;

import module.ModuleLauncher;

/**
 * ***********************************************************************************************
 * <p>描述: 空的模块监听实现</p>
 */
public class EmptyListener implements ModuleLauncher.ModuleListener {
}
