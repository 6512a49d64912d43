/*
 * Registers finish callbacks by passing each one straight to the static setter on SolarAnalytics,
 * as a ServiceImpl-annotated implementation of FinishRegistrar.
 */
package app.service;

import registry.FinishRegistrar;

import callback.FinishCallback;

import com.nordetix.SolarAnalytics;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ServiceProxy implements FinishRegistrar {

    @Override
    public void registerFinishCallback(FinishCallback callback) {
        SolarAnalytics.setFinishCallback(callback);
    }

}
