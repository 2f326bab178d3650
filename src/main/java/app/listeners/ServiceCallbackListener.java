/*
 * Routes the result of a weather update to the service. Success records the result and schedules
 * the next update. Failure only calls the failure handler and schedules nothing here.
 */
package app.listeners;

import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;

public class ServiceCallbackListener implements WeatherUpdater.Callback {

    final WeatherUpdateService service;

    public ServiceCallbackListener(WeatherUpdateService service) {
        this.service = service;
    }

    @Override
    public void onResult(final boolean result) {
        if (result) {
            // data sucess
            WeatherUpdateService.handleUpdateSuccess(service);
            WeatherUpdateService.scheduleNextUpdate(service);
        } else {
            // failed
            WeatherUpdateService.handleUpdateFailure(service);
        }
    }
}
