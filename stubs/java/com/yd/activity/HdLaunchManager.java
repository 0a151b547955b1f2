package com.yd.activity;

/**
 * Stand-in for the aggregator's task module entry, not the real module: its presence is what
 * JumpRouter probes before sending the "yd.intent.action.task_main" broadcast the module answers.
 */
public class HdLaunchManager {
}
