/*
 * Schedules the service's next weather update on every tick. The tick id is not used, so all ids
 * behave the same.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;

public class ServiceTickListener implements UpdateTicker.Listener {

    final WeatherUpdateService service;

    public ServiceTickListener(WeatherUpdateService service) {
        this.service = service;
    }

    @Override
    public void onTick(final int id) {
        WeatherUpdateService.scheduleNextUpdate(service);
    }
}
