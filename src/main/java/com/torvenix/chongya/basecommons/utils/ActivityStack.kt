/*
 * Keeps one process-wide list of Activity instances in the order they were added, and lets callers
 * query it, close activities by class or close them all. addActivity, killActivity and
 * saveOneActivity hold a lock on the ActivityStack class object. The lookups, exit, finish and
 * removeActivity walk or change the list without that lock. Entries leave the list only through
 * removeActivity, killActivity, saveOneActivity or exit; finish() closes activities but leaves
 * them listed.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import java.util.LinkedList

/***
 *Activity业务
 */
object ActivityStack {
    /***
     * Activity栈
     */
    private val activityList: MutableList<Activity> = LinkedList()

    /***
     * 判断的 Activity 是否在栈内
     */
    fun activityClassIsLive(activityClass: Class<*>): Boolean {
        // The check uses the exact runtime class, so a subclass of activityClass does not count as
        // a match.
        for (activity: Activity in activityList) {
            if (activity.javaClass == activityClass) {
                return true
            }
        }
        return false
    }

    /***
     * 判断栈内第一个该类的 Activity 是否未在关闭
     */
    fun activityClassIsLiveReume(activityClass: Class<*>): Boolean {
        for (activity: Activity in activityList) {
            if (activity.javaClass == activityClass) {
                // Only the first matching instance in insertion order decides the result, so a
                // later live instance is ignored if the first one is finishing.
                return !activity.isFinishing
            }
        }
        return false
    }

    /***
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        synchronized(ActivityStack::class.java) {
            // Adding the same instance a second time does nothing, so each activity appears at
            // most once.
            if (!activityList.contains(activity)) {
                activityList.add(activity)
            }
        }
    }

    /***
     * 关闭所有Activity
     */
    fun exit() {
        for (activity: Activity in activityList) {
            activity.finish()
        }
        // The list is emptied after every activity has been asked to finish.
        activityList.clear()
    }

    /**
     * Unlike exit, every entry stays in the list after its activity is asked to finish.
     */
    fun finish() {
        for (activity: Activity in activityList) {
            activity.finish()
        }
    }

    /***
     * 获取第一个Activity
     */
    fun getFirstActivity(): Activity? {
        // Index 0 is the earliest added activity still in the list.
        return if (activityList.size > 0) activityList[0] else null
    }

    /***
     * 通过class杀死指定的Activity
     */
    fun killActivity(activityClass: Class<*>) {
        synchronized(ActivityStack::class.java) {
            val iterator: MutableIterator<Activity> = activityList.iterator()
            while (iterator.hasNext()) {
                val activity: Activity = iterator.next()
                if (activity.javaClass == activityClass) {
                    // Removing through the iterator keeps the loop valid, and every instance of
                    // the class is removed, not just the first.
                    iterator.remove()
                    activity.finish()
                }
            }
        }
    }

    /***
     * 移除当前activity
     */
    fun removeActivity(activity: Activity?) {
        if (activityList.contains(activity)) {
            activityList.remove(activity)
        }
    }

    /***
     * 保留两个Activity
     */
    fun saveOneActivity(activitySaveClass: Class<*>, activityFinishClass: Class<*>) {
        synchronized(ActivityStack::class.java) {
            val iterator: MutableIterator<Activity> = activityList.iterator()
            while (iterator.hasNext()) {
                val activity: Activity = iterator.next()
                // Instances of both given classes are kept; for example, [A, B, C, A] with A and B
                // passed leaves [A, B, A] and finishes C.
                if ((activity.javaClass != activitySaveClass) && (activity.javaClass != activityFinishClass)) {
                    iterator.remove()
                    activity.finish()
                }
            }
        }
    }
}
