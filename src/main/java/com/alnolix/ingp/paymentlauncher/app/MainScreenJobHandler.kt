/*
 * Keeps a first-in, first-out queue of main-screen jobs without duplicates and drains it when
 * execute is called, passing each job to the callback. A processing flag makes a call that arrives
 * while a drain is in progress return false rather than drain twice.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import java.util.LinkedList
import java.util.Queue

class MainScreenJobHandler(private val mainScreenJobCallback: MainScreenJobCallback) {
    private val jobQueue: Queue<MainScreenJobDefinition> = LinkedList()
    private var isJobProcessing: Boolean = false

    fun addJob(jobDefinition: MainScreenJobDefinition) {
        LogUtils.d("addJob $jobDefinition")
        // A job queued twice before execute runs only once, because the duplicate is dropped here.
        if (jobQueue.contains(jobDefinition)) return else jobQueue.add(jobDefinition)
    }

    fun removeJob(jobDefinition: MainScreenJobDefinition) {
        jobQueue.remove(jobDefinition)
    }

    suspend fun execute(): Boolean {
        LogUtils.d("isJobProcessing $isJobProcessing")
        if (jobQueue.isEmpty()) return true

        if (isJobProcessing)
            return false

        try {
            while (!jobQueue.isEmpty()) {
                isJobProcessing = true
                val job = jobQueue.poll()
                job?.let {
                    LogUtils.d("job $it")
                    executeJob(it)
                }
            }
        } finally {
            // The flag is reset in finally, so a throwing callback does not leave later calls
            // returning false forever.
            isJobProcessing = false
        }
        return true
    }

    private suspend fun executeJob(job: MainScreenJobDefinition) {
        LogUtils.d("execute $job")
        when (job) {
            MainScreenJobDefinition.AUTO_SETTLE -> mainScreenJobCallback.onAutoSettle()
        }
    }
}
