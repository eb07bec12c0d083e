/*
 * Starts waveAnimation1 on ivWave1. Wave1AnimationListener posts this runnable one second after an
 * animation starts.
 */
package com.quavivio.app.car.activity;

class StartWave1Runnable implements Runnable {
    final Wave1AnimationListener outer;
            StartWave1Runnable(Wave1AnimationListener outer) {
                this.outer = outer;
            }

            public void run() {
                outer.activity.ivWave1.startAnimation(outer.activity.waveAnimation1);
            }
        }
