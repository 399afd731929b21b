/*
 * Detects shake gestures from the accelerometer and calls a registered listener. onResume
 * registers this object for accelerometer events and onPause unregisters it. Events are ignored
 * unless enable is true. Each accepted event, at most one per 100 ms, is compared with the
 * previous x, y, z reading to get a change rate. It counts as a shake when that rate reaches the
 * threshold and 2000 ms have passed since the last shake.
 */
package com.solriro.common.bugtag

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeUtils(context: Context) : SensorEventListener {
    private val mSensorManager: SensorManager
    private var listener: OnShakeListener? = null
    private var lastTime: Long = 0
    private var lastUpdateTime: Long = 0
    var lastX = 0f
    var lastY = 0f
    var lastZ = 0f

    init {
        mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    var enable  = false

    fun onPause() {
        mSensorManager.unregisterListener(this)
    }

    fun onResume() {
        mSensorManager.registerListener(
                this, mSensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER
        ), SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        if (!enable) {
            return
        }

        val currentTimeMillis = System.currentTimeMillis()
        // On the first event lastUpdateTime is 0, so the interval is huge and the speed comes out
        // near zero; that sample only seeds lastX, lastY and lastZ.
        val timeInterval = currentTimeMillis - lastUpdateTime
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return
        }
        lastUpdateTime = currentTimeMillis
        val x = event?.values!![0]
        val y = event.values[1]
        val z = event.values[2]
        // 获得x,y,z的变化值
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ
        lastX = x
        lastY = y
        lastZ = z
        // The change's magnitude is divided by the elapsed ms and multiplied by 10000. For
        // example, deltas of 3, 4 and 0 over 100 ms give 5 / 100 * 10000 = 500, under the 1600
        // threshold.
        val speed = sqrt(
                (deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()
        ) / timeInterval * 10000



        //  当加速度的差值大于指定的阀值,认为这是一个摇一摇的动作
        if (speed >= SPEED_SHRESHOLD && System.currentTimeMillis() - lastTime > SHAKE_TIME_DIFFERENCE
        ) {
            // The lastTime guard limits onShake to at most one call per 2000 ms, however long the
            // shaking lasts.
            lastTime = System.currentTimeMillis()
            listener?.onShake()

        }
    }

    fun setOnShakeListener(shakeListener: OnShakeListener) {
        this.listener = shakeListener
    }

    companion object {

        // 两次检测的时间间隔
        const val UPTATE_INTERVAL_TIME = 100

        // 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
        const val SPEED_SHRESHOLD = 1600

        // 两次摇晃触发的时间间隔
        const val SHAKE_TIME_DIFFERENCE = 2000
    }
}
