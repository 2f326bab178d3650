/*
 * Runs a live wallpaper whose engine draws one bitmap, taken from a drawable resource looked up by
 * name, onto the wallpaper surface. The engine decodes the bitmap when it is constructed, and
 * decodes it again in drawFrame if it is still null. A frame is drawn each time the wallpaper
 * becomes visible. Any queued drawTask is removed after each frame, when the wallpaper is hidden,
 * and when the engine is destroyed. The bitmap is recycled in onDestroy.
 */
package app.theme.the.road.not.taken.traintravel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.listeners.ResourceLookup;
import app.listeners.ServiceRunnable;

public class fRcPXrService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {
        private boolean visible;
        private Paint paint = new Paint();
        Handler handler = new Handler();
        /**
         * Built with this engine as its argument. All three places that touch it in this class
         * only remove it from the handler queue.
         */
        private final Runnable drawTask = new ServiceRunnable(this);
        Bitmap background;

        /**
         * Lets code that holds an engine reference trigger the private drawFrame.
         */
        public static void redrawEngine(WallpaperEngine wallpaperEngine) {
            wallpaperEngine.drawFrame();
        }

        public WallpaperEngine(){
            // If the lookup or decode gives null, drawFrame retries the decode on each frame.
            background = BitmapFactory.decodeResource(fRcPXrService.this.getApplicationContext().getResources(), ResourceLookup.getIdentifier(fRcPXrService.this.getApplicationContext(),"drawable","wallpaper"));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2.0f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Queued draws are cancelled before the bitmap is recycled, so none of them runs after
            // the release.
            handler.removeCallbacks(drawTask);
            if (background != null && !background.isRecycled()){
                background.recycle();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if(visible) {
                // Redraws at once when the wallpaper becomes visible. When it is hidden, queued
                // draws are dropped.
                drawFrame();
            } else {
                handler.removeCallbacks(drawTask);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        }


        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null while the surface is not ready. In that case nothing
                // is drawn or posted.
                c = holder.lockCanvas();
                if(c != null) {
                    c.save();
                    if (background==null){
                        background = BitmapFactory.decodeResource(fRcPXrService.this.getApplicationContext().getResources(), ResourceLookup.getIdentifier(fRcPXrService.this.getApplicationContext(),"drawable","wallpaper"));
                    }
                    if (background != null) {
                        // Drawn unscaled at the origin, so a smaller bitmap leaves part of the
                        // surface uncovered and a larger one is cropped.
                        c.drawBitmap(background,0,0,paint);
                    }
                    c.restore();
                }
            }
            finally {
                // Unlocking happens in finally so the surface is released even if drawing throws.
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            handler.removeCallbacks(drawTask);
        }
    }
}
