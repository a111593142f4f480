/*
 * Starts view and frame animations for the SDK's screens, chaining steps through AnimationListener
 * callbacks: an entrance leads into an endless float, a pulse into a shrink, a reveal into an
 * endless hover, a partial fade into an endless alpha flicker, and blink sequences into more
 * blinks or repeated calls. No fields are kept. The only state is the animation attached to each
 * View, and startAnimation or clearAnimation on a view replaces it, so a later call on the same
 * view takes over from an earlier chain. The methods work on Views and so belong on the UI thread.
 */
package com.dorderex.sdk.android.code.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationHelper {

	/**
	 * Returns at once for null. The alpha rise waits 380 ms and then takes 500 ms, so the view is
	 * fully opaque about 880 ms after the call.
	 */
	public static void fadeIn(View target) {
		if(null == target) {
			return;
		}
		target.setVisibility(View.GONE);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setStartOffset(380);
        target.startAnimation(aa);
        target.setVisibility(View.VISIBLE);
	}

	/**
	 * There is no null check here, so target must be a view. Over the first 200 ms the view grows
	 * from half size about its centre and fades in. Meanwhile two 200 ms vertical moves, measured
	 * in fractions of its own height with the second delayed by 200 ms, make it bob once. The
	 * outer set shares one AccelerateDecelerateInterpolator across all its children.
	 */
	public static void playEntrance(final View target) {
		TranslateAnimation trAnim1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.08f,
                Animation.RELATIVE_TO_SELF, -0.08f);
        trAnim1.setDuration(200);
        trAnim1.setFillAfter(true);
        TranslateAnimation trAnim2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.08f,
                Animation.RELATIVE_TO_SELF, 0);
        trAnim2.setDuration(200);
        trAnim2.setStartOffset(200);

        AnimationSet anim1 = new AnimationSet(true);
        anim1.addAnimation(trAnim1);
        anim1.addAnimation(trAnim2);

        ScaleAnimation scAnim = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scAnim.setDuration(200);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(200);

        AnimationSet anim2 = new AnimationSet(true);
        anim2.addAnimation(anim1);
        anim2.addAnimation(aa);
        anim2.addAnimation(scAnim);
        // Fill-after holds the final frame so the view doesn't snap back before the floating loop
        // replaces this set.
        anim2.setFillAfter(true);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The entrance hands over to an endless float, which runs until the view's
                // animation is cleared or replaced, for example by resetView.
                startFloating(target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(anim2);
        target.setVisibility(View.VISIBLE);
	}

    /**
     * Moves the view up by 8% of its own height and back, 800 ms each way, forever. REVERSE mode
     * runs every other pass backwards, so there is no jump at the loop point.
     */
    private static void startFloating(View target) {
        Animation trAnim3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.08f);
        trAnim3.setDuration(800);
        trAnim3.setRepeatCount(Animation.INFINITE);
        trAnim3.setRepeatMode(Animation.REVERSE);
        trAnim3.setInterpolator(new AccelerateInterpolator());
        target.startAnimation(trAnim3);
    }

	/**
	 * Null views are ignored. After a 200 ms wait the view grows to 107% about its centre in 100
	 * ms, then shrinkBack takes it from 107% to 97% in 200 ms, about 500 ms in all.
	 */
	public static void pulse(final View target) {
		if(null != target) {
			ScaleAnimation scAnim1 = new ScaleAnimation(1, 1.07f, 1, 1.07f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	        scAnim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shrinkBack(target);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scAnim1.setDuration(100);
	        scAnim1.setStartOffset(200);
	        target.startAnimation(scAnim1);
		}
	}

    /**
     * No fill-after is set, so once these 200 ms end the view is drawn at normal size again rather
     * than at 97%.
     */
    private static void shrinkBack(View target) {
        ScaleAnimation scAnim2 = new ScaleAnimation(1.07f, 0.97f, 1.07f, 0.97f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scAnim2.setDuration(200);
        target.startAnimation(scAnim2);
    }

	public static void fadeInDelayed(View target) {
		if(null == target) {
			return;
		}
		// INVISIBLE, unlike the GONE used by fadeIn, keeps the view's layout space. The 290 ms
		// wait plus the 350 ms fade gives full opacity about 640 ms after the call.
		target.setVisibility(View.INVISIBLE);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(350);
        aa.setStartOffset(290);
        target.startAnimation(aa);
        target.setVisibility(View.VISIBLE);
	}

	public static void fadeOut(View target) {
		if(null == target) {
			return;
		}
        // Clearing first drops any running loop, such as a float, hover or flicker, before the 100
        // ms fade to transparent is attached.
        target.clearAnimation();
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(100);
        target.startAnimation(aa);
        target.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike fadeIn and fadeInDelayed, visibility is not reset before the animation starts. Full
	 * opacity comes after a 280 ms wait plus a 500 ms fade, about 780 ms.
	 */
	public static void fadeInLate(View target) {
		if(null == target) {
			return;
		}
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setStartOffset(280);
        target.startAnimation(aa);
        target.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing unless isLogin is true. Then target, which must not be null, gets either the
	 * hover loop or the reveal-then-hover transition, and revealFrame, if not null, has its frame
	 * animation restarted.
	 */
	public static void animateState(boolean isLogin, boolean isStand, View target, ImageView revealFrame) {
		if(isLogin) {
			animateTransition(isStand, target);
			playFrames(revealFrame);
		}
	}

	private static void animateTransition(boolean isStand, final View target) {
        // Dropping the current animation first means a hover or reveal already on the view is
        // replaced cleanly by the new one.
        target.clearAnimation();

		if(isStand) {
			// start standing anim loop
			startHover(target);
		}
		else {
			// animate enter reveal to stand
			TranslateAnimation trAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.09f,
					Animation.RELATIVE_TO_SELF, 0);
			// The reveal rises from 9% of the view's height below its place while fading in and
			// growing from half size, each part 300 ms. With the set's 50 ms offset, the hover
			// loop begins about 350 ms after the call.
			trAnim.setDuration(300);

			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
	        aa.setDuration(300);
	        ScaleAnimation scAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scAnim.setDuration(300);

            AnimationSet transitionAnim = new AnimationSet(true);
            transitionAnim.addAnimation(trAnim);
            transitionAnim.addAnimation(aa);
            transitionAnim.addAnimation(scAnim);
            transitionAnim.setStartOffset(50);
            transitionAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // start standing anim loop
                    startHover(target);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
			target.startAnimation(transitionAnim);
		}
	}

	/**
	 * A smaller, quicker variant of the float: up 4.5% of the view's own height and back, 650 ms
	 * each way, repeating until cleared or replaced.
	 */
	private static void startHover(View target) {
		Animation trAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.045f);
		trAnim.setDuration(650);
		trAnim.setRepeatCount(Animation.INFINITE);
		trAnim.setRepeatMode(Animation.REVERSE);
		target.startAnimation(trAnim);
	}

	/**
	 * The ImageView's drawable must be an AnimationDrawable, since it is cast directly. start()
	 * leaves an already running AnimationDrawable alone, so stopping first is what lets a second
	 * call restart the sequence from its first frame.
	 */
	private static void playFrames(ImageView target) {
		if(null != target) {
			AnimationDrawable frameAnim = (AnimationDrawable) target.getDrawable();
			if(frameAnim.isRunning()) {
				frameAnim.stop();
			}
			frameAnim.start();
		}
	}

	/**
	 * light8, light9 and light10 get the repeating intro moves, and target1 to target7 each get an
	 * endless flicker between 0.15 and 1 alpha. target1 and target6 first ease from 0.57 down to
	 * 0.15 before joining the loop. The rest start the loop at once from 0.15 or 1, so
	 * neighbouring lights run in opposite phases.
	 */
	public static void animateLights(ImageView target1, ImageView target2, ImageView target3, ImageView target4,
			ImageView target5, ImageView target6, ImageView target7, ImageView light8, ImageView light9, ImageView light10) {
		startIntroSequence(light8, light9, light10);

        flicker(target1, 0.15f, 1, 0.57f);
		flicker(target2, 1, 0.15f, 1);
		flicker(target3, 0.15f, 1, 0.15f);
		flicker(target4, 1, 0.15f, 1);
		flicker(target5, 0.15f, 1, 0.15f);
		flicker(target6, 0.15f, 1, 0.57f);
		flicker(target7, 1, 0.15f, 1);
	}

	/**
	 * from == returnTo is an exact float comparison, which holds for the literal values
	 * animateLights passes. In that case the view loops between from and to, 1000 ms each way.
	 * Otherwise a one-off fade from returnTo to from comes first, and its end calls flicker again
	 * with returnTo set to from, which takes the looping branch.
	 */
	private static void flicker(final View target, final float from, final float to, final float returnTo) {
        target.clearAnimation();

		if(from == returnTo) {
			AlphaAnimation aa = new AlphaAnimation(from, to);
			aa.setDuration(1000);
			aa.setFillAfter(true);
			aa.setRepeatCount(Animation.INFINITE);
			aa.setRepeatMode(Animation.REVERSE);
			target.startAnimation(aa);
		}
		else {
			// first fade from the current alpha back to the start, at the loop's speed
			float absDiff = Math.abs(to - from);
			// The lead-in keeps the loop's rate of change. For target1 (from 0.15, to 1, returnTo
			// 0.57): absDiff is 0.85, unitTime is 0.00085 per ms, and time is 0.42 / 0.00085 + 0.5
			// ≈ 494.6, truncated to 494 ms. Adding 0.5 before the cast rounds to the nearest
			// millisecond.
			float unitTime = absDiff / 1000;
			long time = (long) (Math.abs(returnTo - from) / unitTime + 0.5f);

			AlphaAnimation aa = new AlphaAnimation(returnTo, from);
			aa.setDuration(time);
			aa.setFillAfter(true);
			aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					flicker(target, from, to, from);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			target.startAnimation(aa);
		}
	}

	/**
	 * Only clears the three views' animations, without hiding them. screen1 moves by (-876, 758)
	 * pixels over 1600 ms after a 4000 ms wait and repeats forever. When it starts, its listener
	 * launches the one-shot moves of screen2 (1000 ms after 4600 ms) and screen3 (1300 ms after
	 * 4350 ms).
	 */
	public static void startIntroSequence(final ImageView screen1, final ImageView screen2, final ImageView screen3) {
		resetView(screen1, false);
		resetView(screen2, false);
		resetView(screen3, false);

		moveView(screen1, 0, -876, 0, 758, 1600, 4000, true, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				moveView(screen2, 0, -1207, 0, 1027, 1000, 4600, false, null);
				moveView(screen3, 0, -1360, 0, 1142, 1300, 4350, false, null);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// A repeat does not fire onAnimationStart, so this call relaunches screen2 and
				// screen3 on every loop of screen1, keeping the three in step.
				onAnimationStart(animation);
			}
		});
	}

	/**
	 * The four-argument TranslateAnimation takes absolute pixel offsets from the view's laid-out
	 * position. The listener is wrapped so that null can be passed, and each callback is forwarded
	 * only when a listener was given.
	 */
	private static void moveView(View target, float fromX, float toX, float fromY, float toY, long duration, long startOffset, boolean repeat, Animation.AnimationListener listener) {
        target.clearAnimation();

		TranslateAnimation trAnim = new TranslateAnimation(fromX, toX, fromY, toY); // fromX, toX, fromY, toY
		trAnim.setDuration(duration);
		trAnim.setStartOffset(startOffset);
		final Animation.AnimationListener finalOne = listener;
		final TranslateAnimation finalTrAnim = trAnim;
		trAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(null != finalOne) {
					finalOne.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(null != finalOne) {
					finalOne.onAnimationEnd(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if(null != finalOne) {
					finalOne.onAnimationRepeat(animation);
				}
			}
		});
		// Without repeat the move runs once, and with no fill-after the view jumps back to its
		// place when it ends.
		if(repeat) {
			trAnim.setRepeatMode(Animation.RESTART);
			trAnim.setRepeatCount(Animation.INFINITE);
		}
		target.startAnimation(finalTrAnim);
	}

	public static void playOpenSequence(ImageView frame1, final ImageView frame2, final View screen1, final View screen2, final Animation.AnimationListener listener) {
		playFrames(frame1);
		playFrames(frame2);

        // A repeat count of -1 equals Animation.INFINITE, so both screens blink forever. screen2's
        // first blink starts after 700 ms; at that moment the caller's onAnimationEnd is called
        // and screen1 starts blinking 600 ms later. Every repeat of screen2 calls the caller's
        // onAnimationEnd again, so the caller hears an end per blink rather than once.
        blinkView(screen2, 700, -1, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                onAnimationEnd(animation);
                blinkView(screen1, 600, -1, null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(null != listener) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                onAnimationEnd(animation);
            }
        });
	}

    /**
     * Each round blinks loginScreen three times (repeat count 2). When its first blink starts, the
     * round restarts revealFrame and blinks screen1 three times. The end callback calls this
     * method again, so rounds follow each other. One round lasts 700 + 100 ms for the first blink
     * plus 2 × (200 + 100) ms for the repeats, 1400 ms in all.
     */
    public static void playLoopSequence(final ImageView revealFrame, final View screen1, final View loginScreen) {
        blinkView(loginScreen, 700, 2, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                playFrames(revealFrame);
                blinkView(screen1, 600, 2, null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playLoopSequence(revealFrame, screen1, loginScreen);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

	/**
	 * Each blink is a 100 ms fade from transparent to opaque, restarted from transparent on every
	 * repeat.
	 */
	private static void blinkView(final View target, long startOffset, int repeatCount, final Animation.AnimationListener listener) {
        target.clearAnimation();
		target.setVisibility(View.GONE);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(100);
        aa.setStartOffset(startOffset);
        aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(null != listener) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(null != listener) {
					listener.onAnimationEnd(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
                // Only the first run waits the caller's startOffset; changing the offset here
                // makes every later repeat wait 200 ms.
                animation.setStartOffset(200);
                if(null != listener) {
                    listener.onAnimationRepeat(animation);
                }
			}
		});
		aa.setRepeatCount(repeatCount);
		aa.setRepeatMode(Animation.RESTART);
        target.startAnimation(aa);
        target.setVisibility(View.VISIBLE);
	}

	public static void hide(View target) {
		resetView(target, true);
	}

	/**
	 * Null is ignored. Clearing stops any endless loop started in this class, such as the float,
	 * hover, flicker or intro move. With hide set, the view is also made GONE, which is all hide()
	 * does.
	 */
	public static void resetView(View target, boolean hide) {
		if(null != target) {
            target.clearAnimation();
            if(hide) {
                target.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Unlike playFrames, this tolerates a null drawable, and it calls stop only while the sequence
	 * is running.
	 */
	public static void stopFrames(ImageView revealFrame) {
		if(null != revealFrame) {
			AnimationDrawable frameAnim = (AnimationDrawable) revealFrame.getDrawable();
			if(null != frameAnim && frameAnim.isRunning()) {
				frameAnim.stop();
			}
		}
	}

}
