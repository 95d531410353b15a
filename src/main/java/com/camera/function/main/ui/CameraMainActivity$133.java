/*
 * Runs the camera-switch transition. It takes the renderer's snapshot of the current frame and
 * shows it flipped behind the blur layer. After 400 ms it queues the camera flip on the render's
 * main filter group, then queues a follow-up that rebuilds the flash, exposure, mode and zoom
 * controls on the UI thread. A final renderer command restarts the preview, removes the blur and
 * snapshot, briefly hides the tilt masks, and restores the pro-mode hint and zoom views, no sooner
 * than one second after lastRotateTime. Each step posts the next, so the nesting fixes the order.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.camera.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRenderFlipTask;

/**
 * Built with the activity it drives and a mode code. The blur container, the snapshot and the
 * captureEnabled flag it changes are shared with the activity's other handlers.
 */
final class CameraMainActivity$133 implements Runnable {
   final CameraMainActivity activity;
   /**
    * Codes 0, 1 and 2 each show the switch snapshot. Any other code skips the snapshot, but the
    * rest of the sequence still runs.
    */
   final int mode;

   CameraMainActivity$133(CameraMainActivity activity, int mode) {
      this.activity = activity;
      this.mode = mode;
   }

   @Override
   public final void run() {
      // The snapshot buffer is created before it is read. The bitmap is flipped before the hop to
      // the UI thread, so only the display step runs there.
      this.activity.glRender.createSnapshotBuffer();
      Bitmap snapshot = this.activity.glRender.readSnapshot();
      final Bitmap flipped = this.activity.glRender.flipBitmap(snapshot);
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            // The blur container goes up first and stays up until a finishing step sets it GONE.
            CameraMainActivity$133.this.activity.blurContainer.setVisibility(View.VISIBLE);
            if(CameraMainActivity$133.this.mode == 1) {
               CameraMainActivity.showSwitchSnapshot(CameraMainActivity$133.this.activity, flipped);
            } else if(CameraMainActivity$133.this.mode == 0) {
               CameraMainActivity.showSwitchSnapshot(CameraMainActivity$133.this.activity, flipped);
            } else if(CameraMainActivity$133.this.mode == 2) {
               CameraMainActivity.showSwitchSnapshot(CameraMainActivity$133.this.activity, flipped);
            }

            // A 400 ms delay on the decor view separates showing the snapshot from starting the
            // flip.
            CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
               @Override
               public final void run() {
                  GLRender render = CameraMainActivity$133.this.activity.glRender;
                  // The flip task goes on the renderer's draw queue, and focus is reset right
                  // after it is queued.
                  render.mainFilterGroup.runOnDraw(new GLRenderFlipTask(render));
                  CameraMainActivity$133.this.activity.glController.resetCameraFocus();
                  GLRender nextRender = CameraMainActivity$133.this.activity.glRender;
                  // afterSwitch runs from the same filter group's draw queue and only hops to the
                  // UI thread to rebuild the controls.
                  Runnable afterSwitch = new Runnable() {
                     @Override
                     public final void run() {
                        CameraMainActivity$133.this.activity.runOnUiThread(new Runnable() {
                           @Override
                           public final void run() {
                              // Flash and exposure controls are rebuilt for whichever camera is
                              // now active.
                              CameraMainActivity.updateFlashAfterSwitch(CameraMainActivity$133.this.activity);
                              CameraMainActivity$133.this.activity.setupExposureSeekBar();
                              // proModeOn chooses between two UI setups: mode buttons and
                              // focus layout in one case, a different accessor in the other.
                              if(CameraMainActivity$133.this.activity.proModeOn) {
                                 CameraMainActivity.rebindProLists(CameraMainActivity$133.this.activity);
                                 CameraMainActivity$133.this.activity.resetModeButtons();
                                 // The focus layout is shown for the rear camera only.
                                 if(CameraMainActivity$133.this.activity.glRender.frontCamera) {
                                    CameraMainActivity$133.this.activity.focusLayout.setVisibility(View.GONE);
                                 } else {
                                    CameraMainActivity$133.this.activity.focusLayout.setVisibility(View.VISIBLE);
                                 }
                              }

                              // Outside pro mode the zoom views update now. Both modes update them
                              // again 200 ms after the snapshot is hidden.
                              if(!CameraMainActivity$133.this.activity.proModeOn) {
                                 CameraMainActivity$133.this.activity.updateZoomViews();
                              }

                              // Command code 5 carries the final step, and the callback argument
                              // is null. Its runnable measures the time since lastRotateTime to
                              // decide how long the blur stays up.
                              CameraMainActivity$133.this.activity.glRender.enqueueCommand(5, new Runnable() {
                                 @Override
                                 public final void run() {
                                    // Example: lastRotateTime 300 ms ago gives elapsed 300, so the
                                    // finish is posted 700 ms later. A lastRotateTime 1500 ms ago
                                    // finishes at once.
                                    final long elapsed = System.currentTimeMillis() - CameraMainActivity$133.this.activity.lastRotateTime;
                                    if(elapsed < 1000L) {
                                       // keep the blur overlay visible for at least one second
                                       CameraMainActivity$133.this.activity.runOnUiThread(new Runnable() {
                                          @Override
                                          public final void run() {
                                             // The delay 1000 - elapsed is positive, because this
                                             // branch only runs when elapsed is under 1000.
                                             CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public final void run() {
                                                   // These finishing steps match the immediate path
                                                   // below, so any change must be made in both. With no
                                                   // camera controller, the preview is not restarted
                                                   // but the rest of the cleanup still runs.
                                                   CameraController controller = CameraMainActivity$133.this.activity.glController.cameraManager;
                                                   if(controller != null) {
                                                      controller.startPreview();
                                                   }

                                                   CameraMainActivity$133.this.activity.cameraOverlay.reset();
                                                   CameraMainActivity$133.this.activity.blurContainer.setVisibility(View.GONE);
                                                   if(!CameraMainActivity$133.this.activity.proModeOn) {
                                                      CameraMainActivity$133.this.activity.applyShutterMode();
                                                   }

                                                   // The tilt-shift and tilt-line masks are hidden and
                                                   // then shown again 200 ms later. glController is
                                                   // checked again inside the delayed run because the
                                                   // field is read afresh when it fires.
                                                   if(CameraMainActivity$133.this.activity.isTiltShiftEnabled() && CameraMainActivity$133.this.activity.glController != null) {
                                                      CameraMainActivity$133.this.activity.glController.setRoundMaskVisible(false);
                                                      CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                         @Override
                                                         public final void run() {
                                                            if(CameraMainActivity$133.this.activity.glController != null) {
                                                               CameraMainActivity$133.this.activity.glController.setRoundMaskVisible(true);
                                                            }
                                                         }
                                                      }, 200L);
                                                   }

                                                   if(CameraMainActivity$133.this.activity.isTiltLineEnabled() && CameraMainActivity$133.this.activity.glController != null) {
                                                      CameraMainActivity$133.this.activity.glController.setLineMaskVisible(false);
                                                      CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                         @Override
                                                         public final void run() {
                                                            if(CameraMainActivity$133.this.activity.glController != null) {
                                                               CameraMainActivity$133.this.activity.glController.setLineMaskVisible(true);
                                                            }
                                                         }
                                                      }, 200L);
                                                   }

                                                   // The snapshot is hidden first. The pro hint and
                                                   // zoom views are restored 200 ms later.
                                                   CameraMainActivity.hideSwitchSnapshot(CameraMainActivity$133.this.activity);
                                                   CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                      @Override
                                                      public final void run() {
                                                         // In pro mode, if the hint has not been shown, the
                                                         // pro_mode view is made fully opaque. Otherwise the
                                                         // hint icon is shown when it exists.
                                                         if(CameraMainActivity$133.this.activity.proModeOn) {
                                                            if(!CameraMainActivity$133.this.activity.proHintShown) {
                                                               CameraMainActivity$133.this.activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                            } else if(CameraMainActivity$133.this.activity.hintIcon != null) {
                                                               CameraMainActivity$133.this.activity.hintIcon.setVisibility(View.VISIBLE);
                                                            }
                                                         }

                                                         CameraMainActivity$133.this.activity.updateZoomViews();
                                                      }
                                                   }, 200L);
                                                }
                                             }, 1000L - elapsed);
                                          }
                                       });
                                       // Returning keeps the immediate path below from also
                                       // running.
                                       return;
                                    }

                                    // Reached when at least one second has passed. It runs the
                                    // same finishing steps with no wait.
                                    CameraMainActivity$133.this.activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public final void run() {
                                          CameraController controller = CameraMainActivity$133.this.activity.glController.cameraManager;
                                          if(controller != null) {
                                             controller.startPreview();
                                          }

                                          CameraMainActivity$133.this.activity.cameraOverlay.reset();
                                          CameraMainActivity$133.this.activity.blurContainer.setVisibility(View.GONE);
                                          // Shutter mode is reapplied only outside pro mode.
                                          if(!CameraMainActivity$133.this.activity.proModeOn) {
                                             CameraMainActivity$133.this.activity.applyShutterMode();
                                          }

                                          if(CameraMainActivity$133.this.activity.isTiltShiftEnabled() && CameraMainActivity$133.this.activity.glController != null) {
                                             CameraMainActivity$133.this.activity.glController.setRoundMaskVisible(false);
                                             CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public final void run() {
                                                   if(CameraMainActivity$133.this.activity.glController != null) {
                                                      CameraMainActivity$133.this.activity.glController.setRoundMaskVisible(true);
                                                   }
                                                }
                                             }, 200L);
                                          }

                                          if(CameraMainActivity$133.this.activity.isTiltLineEnabled() && CameraMainActivity$133.this.activity.glController != null) {
                                             CameraMainActivity$133.this.activity.glController.setLineMaskVisible(false);
                                             CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public final void run() {
                                                   if(CameraMainActivity$133.this.activity.glController != null) {
                                                      CameraMainActivity$133.this.activity.glController.setLineMaskVisible(true);
                                                   }
                                                }
                                             }, 200L);
                                          }

                                          CameraMainActivity.hideSwitchSnapshot(CameraMainActivity$133.this.activity);
                                          CameraMainActivity$133.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                             @Override
                                             public final void run() {
                                                if(CameraMainActivity$133.this.activity.proModeOn) {
                                                   if(!CameraMainActivity$133.this.activity.proHintShown) {
                                                      CameraMainActivity$133.this.activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                   } else if(CameraMainActivity$133.this.activity.hintIcon != null) {
                                                      CameraMainActivity$133.this.activity.hintIcon.setVisibility(View.VISIBLE);
                                                   }
                                                }

                                                CameraMainActivity$133.this.activity.updateZoomViews();
                                             }
                                          }, 200L);
                                       }
                                    });
                                 }
                              }, null);
                              // These layout updates run right after the command is enqueued,
                              // without waiting for it to run.
                              CameraMainActivity$133.this.activity.layoutAdjuster.applyLayout();
                              CameraMainActivity$133.this.activity.moveFilterLayout();
                              CameraMainActivity.refreshMoreMenu(CameraMainActivity$133.this.activity);
                              CameraMainActivity$133.this.activity.updateVideoSizeIcons();
                              CameraMainActivity$133.this.activity.cameraOverlay.refresh();
                              // captureEnabled becomes true once the controls are rebuilt,
                              // whenever the queued final step runs. The 1x zoom handler checks
                              // this flag.
                              CameraMainActivity.captureEnabled = true;
                           }
                        });
                     }
                  };
                  // Queued after the flip task on the same filter group, so the control rebuild is
                  // requested after the flip.
                  nextRender.mainFilterGroup.runOnDraw(afterSwitch);
               }
            }, 400L);
         }
      });
   }
}
