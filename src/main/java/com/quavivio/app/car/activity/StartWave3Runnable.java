/*
 * Starts waveAnimation3 on ivWave3. Wave3AnimationListener posts this runnable one second after an
 * animation starts.
 */
package com.quavivio.app.car.activity;

class StartWave3Runnable implements Runnable {
    final Wave3AnimationListener outer;
            StartWave3Runnable(Wave3AnimationListener outer) {
                this.outer = outer;
            }

            public void run() {
                outer.activity.ivWave3.startAnimation(outer.activity.waveAnimation3);
            }
        }
