package app.listeners;

import app.theme.the.road.not.taken.traintravel.ThemeWallpaperService;

public class ServiceRunnable implements Runnable {
    final ThemeWallpaperService.WallpaperEngine task;

    public ServiceRunnable(ThemeWallpaperService.WallpaperEngine task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThemeWallpaperService.WallpaperEngine.redrawEngine(task);
    }
}
