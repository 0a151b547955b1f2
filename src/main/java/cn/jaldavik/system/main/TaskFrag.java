package cn.jaldavik.system.main;

import cn.jaldavik.system.base.BaseFragment;

/**
 * ================================================
 * 任务
 * ================================================
 */

public class TaskFrag extends BaseFragment {

}
