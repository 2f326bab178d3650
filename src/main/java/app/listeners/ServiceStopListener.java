/*
 * Trigger listener that schedules the service's next weather update on every trigger. It does
 * nothing else.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;

public class ServiceStopListener implements UpdateTrigger.Listener {

    final WeatherUpdateService service;

    public ServiceStopListener(WeatherUpdateService service) {
        this.service = service;
    }

    @Override
    public void onTrigger() {
        WeatherUpdateService.scheduleNextUpdate(service);
    }
}
