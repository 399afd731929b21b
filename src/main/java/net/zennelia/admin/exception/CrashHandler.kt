/*
 * Installs a process-wide handler for uncaught exceptions and tears the whole app down when one
 * arrives. init registers the singleton as the default handler. uncaughtException logs and reports
 * the stack trace, then calls killApp, which can also be called directly with isException false.
 * killApp runs a fixed sequence, each step in its own try so one failure does not stop the rest:
 * move the task to the back, report, remove app tasks, unregister listeners, stop the app's
 * services, finish activities, open the home screen and wait. Finally killAppProcess ends the
 * app's other processes and then this one.
 */
package net.zennelia.admin.exception

import android.content.Context
import android.content.Intent
import android.util.Log
import com.solriro.zennelia.common.utils.L
import net.zennelia.admin.App
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.SDKHelper
import kotlin.system.exitProcess

/**
 * 通过监听系统异常，自己处理异常信息
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    
    // 防止重复执行 killApp 的标记
    @Volatile
    private var isKillingApp = false

    /**
     * 初始化配置
     */
    fun init() {
        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当系统中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * t为出现未捕获异常的线程，e为未捕获的异常
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Every uncaught exception, on any thread, goes straight to shutdown. The throwable's
        // stack trace is logged and reported before the shutdown starts.
        try {
            // getStackTraceString renders the full trace, causes included. The same text is both
            // logged and reported.
            val stackTrace = Log.getStackTraceString(e)
            L.e("未捕获异常 (线程: ${t.name}): $stackTrace")
            SDKHelper.postCatchException(stackTrace)
        } catch (ex: Throwable) {
            // A failure while logging or reporting is swallowed here, so the shutdown below still
            // runs.
            L.e("异常信息上报失败: " + ex.message)
        }
        // Uses the default isException = true, so killApp reports a second, fixed crash message
        // after this trace.
        killApp()
    }
    
    /**
     * 禁用可能导致重启的组件
     */
    private fun disableRestartComponents() {
        try {
            val context = App.getContext()
            
            // 获取AlarmManager
            try {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
                L.i("尝试取消 AlarmManager 任务")
            } catch (e: Exception) {
                L.e("取消 AlarmManager 任务失败: " + e.message)
            }
            
            // 清除任务栈,防止重启
            try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                // appTasks lists this app's own tasks. Finishing and removing each one clears its
                // activities and its recents entry, and one failed task does not stop the loop.
                val appTasks = activityManager.appTasks
                for (task in appTasks) {
                    try {
                        task.finishAndRemoveTask()
                        L.i("清除任务栈成功")
                    } catch (e: Exception) {
                        L.e("清除单个任务失败: " + e.message)
                    }
                }
            } catch (e: Exception) {
                L.e("清除任务栈失败: " + e.message)
            }
            
        } catch (e: Exception) {
            L.e("禁用重启组件过程中发生异常: " + e.message)
        }
    }

    /**
     * 终止应用程序
     */
    private fun killAppProcess() {
        L.i("开始执行强制进程终止流程")
        
        try {
            val context = App.getContext()
            val packageName = context.packageName
            val pid = android.os.Process.myPid()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager

            // 1. 尝试正常结束后台进程
            try {
                activityManager.killBackgroundProcesses(packageName)
                L.i("尝试正常结束后台进程")
            } catch (e: Exception) {
                L.e("正常结束后台进程失败: " + e.message)
            }

            // 2. 强制杀掉所有子进程
            try {
                val runningProcesses = activityManager.runningAppProcesses
                // Matches the app's other processes, whose names start with the package name. The
                // current pid is skipped, so this process stays alive to finish the later steps. A
                // null list is skipped by the safe call.
                runningProcesses?.forEach { process ->
                    if (process.processName.startsWith(packageName) && process.pid != pid) {
                        try {
                            android.os.Process.killProcess(process.pid)
                            L.i("杀掉子进程: ${process.processName} (PID: ${process.pid})")
                        } catch (e: Exception) {
                            L.e("杀掉子进程失败: ${process.processName} - ${e.message}")
                        }
                    }
                }
            } catch (e: Exception) {
                L.e("获取运行进程列表失败: " + e.message)
            }
            
            // 3. 执行垃圾回收和资源清理
            try {
                System.gc()
                Runtime.getRuntime().gc()
                L.i("执行垃圾回收")
            } catch (e: Exception) {
                L.e("垃圾回收失败: " + e.message)
            }

            // 4. 短暂延迟确保清理完成
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                // 忽略中断异常
            }
            
            // 5. 最后强制杀掉主进程
            L.i("准备杀掉主进程 (PID: $pid)")
            try {
                // killProcess on its own pid normally ends the process here. exitProcess and
                // System.exit run only if execution continues past it.
                android.os.Process.killProcess(pid)
            } catch (e: Exception) {
                L.e("Process.killProcess 失败: " + e.message)
            }
            
            // 6. 如果上述方法都失败，使用exitProcess作为备用方案
            try {
                exitProcess(-1)
            } catch (e: Exception) {
                L.e("exitProcess 失败: " + e.message)
                // 最后的备用方案
                try {
                    System.exit(-1)
                } catch (e: Exception) {
                    L.e("System.exit 失败: " + e.message)
                }
            }

        } catch (e: Exception) {
            // 如果整体流程再失败，使用最暴力的方式
            L.e("killAppProcess 整体流程异常: " + e.message)
            try {
                // Runtime.halt stops the JVM at once without running shutdown hooks. It is reached
                // only when the outer sequence throws.
                Runtime.getRuntime().halt(-1)
            } catch (e: Exception) {
                L.e("Runtime.halt 失败: " + e.message)
            }
        }
    }

    /**
     * 模拟Home键，将应用移动到后台
     */
    private fun setAppToBackground() {
        try {
            val topActivity = AppInitHelper.getActivityOfTop()
            // Skipped when no activity is on top or the top one is already finishing.
            if (topActivity != null && !topActivity.isFinishing) {
                // 使用moveTaskToBack将应用移动到后台
                topActivity.moveTaskToBack(true)
                L.i("通过Activity将应用移动到后台")
            }
        } catch (e: Exception) {
            L.e("移动应用到后台失败: " + e.message)
        }
    }

    fun killApp(isException: Boolean = true) {
        // 防止重复执行
        if (isKillingApp) {
            L.w("killApp 正在执行中，忽略重复调用")
            return
        }
        // Set before any teardown and never cleared, so once a run starts every later call,
        // including one from another crashing thread, logs and returns above.
        isKillingApp = true
        
        // 生成异常信息
        val errorMessage = if (isException) {
            L.e("发生了JAVA CRASH,主动关闭APP !!!")
            "发生了JAVA CRASH,主动关闭APP !!!"
        } else {
            // The false branch logs the empty-language-pack reason but reports only a generic
            // message. Both branches run the same teardown below.
            L.e("语言包为空，主动关闭APP防止显示错误内容 !!!")
            "主动关闭APP !!!"
        }

        try {
            setAppToBackground()
        } catch (e: Exception) {
            L.e("设置应用后台状态失败: " + e.message)
        }

        // 第一步：上报异常
        try {
            SDKHelper.postCatchException(errorMessage)
        } catch (e: Exception) {
            L.e("异常上报失败: " + e.message)
        }

        // 第二步：禁用可能导致重启的组件
        try {
            disableRestartComponents()
        } catch (e: Exception) {
            L.e("禁用重启组件失败: " + e.message)
        }

        // 第三步：注销监听器
        try {
            AppInitHelper.unRegister()
        } catch (e: Exception) {
            L.e("注销监听器失败: " + e.message)
        }

        // 第四步：停止所有前台服务
        try {
            stopAllForegroundServices()
        } catch (e: Exception) {
            L.e("停止前台服务失败: " + e.message)
        }

        // 第五步：关闭所有Activity
        try {
            AppInitHelper.finishAllActivity()
        } catch (e: Exception) {
            L.e("关闭Activity失败: " + e.message)
        }

        // 第六步：跳转到桌面
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            // FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context
            // rather than an Activity. The intent opens whatever home app the device has.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            App.getContext().startActivity(intent)
        } catch (e: Exception) {
            L.e("跳转桌面失败: " + e.message)
        }

        // 短暂延迟等待桌面启动
        try {
            // Blocks the calling thread for 300 ms before the kill, giving the home screen time to
            // come up.
            Thread.sleep(300)
        } catch (e: InterruptedException) {
            // 忽略中断异常
        }

        // 第七步：最暴力的进程终止（最后执行）

        killAppProcess()
    }



    /**
     * 停止所有前台服务
     */
    private fun stopAllForegroundServices() {
        try {
            val context = App.getContext()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            
            // 获取所有正在运行的服务
            val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
            for (service in runningServices) {
                if (service.service.packageName == context.packageName) {
                    try {
                        val intent = Intent()
                        intent.component = service.service
                        context.stopService(intent)
                        L.i("停止服务: ${service.service.className}")
                    } catch (e: Exception) {
                        L.e("停止服务失败: ${service.service.className}, 错误: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            L.e("停止前台服务过程中发生异常: " + e.message)
        }
    }

}
