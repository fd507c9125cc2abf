package monitor;

import android.text.TextUtils;

import com.bytedance.framwork.core.apm.SDKMonitor;

import java.util.LinkedList;

/**
 * Three FIFO buffers of events waiting to be reported; each list is guarded by its own monitor.
 */
public class MonitorEventBuffer {
    private final LinkedList<ServiceEvent> serviceEvents;
    private final LinkedList<CommonLogEvent> commonLogEvents;
    private final LinkedList<ApiEvent> apiEvents;
    private int maxQueueSize;
    private boolean flushing;

    public MonitorEventBuffer() {
        this.serviceEvents = new LinkedList();
        this.commonLogEvents = new LinkedList();
        this.apiEvents = new LinkedList();
        // With the size check in the add methods, each list holds at most 201 events, not 200.
        this.maxQueueSize = 200;
        this.flushing = false;
    }

    private void reportApi(SDKMonitor sdkMonitor, ApiEvent apiEvent) {
        if (apiEvent != null && !TextUtils.isEmpty(apiEvent.type)) {
            // Only "api_error" and "api_all" events are reported; every other type is dropped
            // without notice.
            if (apiEvent.type.equals("api_error")) {
                sdkMonitor.monitorApiError(apiEvent.service, apiEvent.api, apiEvent.statusCode, apiEvent.latency, apiEvent.requestSize, apiEvent.responseSize, apiEvent.extra);
            } else if (apiEvent.type.equals("api_all")) {
                sdkMonitor.monitorSLA(apiEvent.service, apiEvent.api, apiEvent.statusCode, apiEvent.latency, apiEvent.requestSize, apiEvent.responseSize, apiEvent.extra);
            }

        }
    }

    private void reportCommonLog(SDKMonitor sdkMonitor, CommonLogEvent commonLogEvent) {
        if (commonLogEvent == null) {
            return;
        }

        sdkMonitor.monitorCommonLogInternal(commonLogEvent.category, commonLogEvent.payload, commonLogEvent.timestamp);

    }

    private void reportService(SDKMonitor sdkMonitor, ServiceEvent serviceEvent) {
        // Service events without a service name are dropped.
        if (serviceEvent == null || TextUtils.isEmpty(serviceEvent.serviceName)) {
            return;
        }

        sdkMonitor.monitorService(serviceEvent.serviceName, serviceEvent.metricName, serviceEvent.value, serviceEvent.extraJson, serviceEvent.timestamp, serviceEvent.tags, serviceEvent.extra);
    }

    public void addApiEvent(ApiEvent apiEvent) {
        if (apiEvent == null) {
            return;
        }

        synchronized (this.apiEvents) {
            // Evicts the oldest event: at 201 entries one is removed and one added, so the size
            // stays at 201.
            if (this.apiEvents.size() > this.maxQueueSize) {
                this.apiEvents.poll();
            }
            this.apiEvents.add(apiEvent);
        }
    }

    public void addCommonLog(CommonLogEvent commonLogEvent) {
        if (commonLogEvent == null) {
            return;
        }

        synchronized (this.commonLogEvents) {
            if (this.commonLogEvents.size() > this.maxQueueSize) {

                this.commonLogEvents.poll();

            }

            this.commonLogEvents.add(commonLogEvent);

        }
    }

    public void addServiceEvent(ServiceEvent serviceEvent) {
        if (serviceEvent == null) {
            return;
        }

        synchronized (this.serviceEvents) {
            if (this.serviceEvents.size() > this.maxQueueSize) {

                this.serviceEvents.poll();

            }
            this.serviceEvents.add(serviceEvent);
        }
    }

    // Reports all buffered events once, on a background task
    public void flush(final SDKMonitor monitor) {
        // flushing is never set back to false, so only the first call reports; events added
        // afterwards stay buffered.
        if (this.flushing) {
            return;
        }

        this.flushing = true;

        task.TaskScheduler.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                // Categories go out in a fixed order: service, common log, api. A Throwable at any
                // point skips the rest, and it is swallowed.
                try {
                    LinkedList linkedList;

                    // Copying and clearing under the lock lets reporting run outside it, so
                    // producers aren't blocked; events added after the copy stay in the list.
                    synchronized (MonitorEventBuffer.this.serviceEvents) {
                        linkedList = new LinkedList(MonitorEventBuffer.this.serviceEvents);
                        MonitorEventBuffer.this.serviceEvents.clear();
                    }


                    for (ServiceEvent serviceObject : (Iterable<ServiceEvent>) linkedList) {
                        MonitorEventBuffer.this.reportService(monitor, serviceObject);
                    }


                    LinkedList eventList;

                    synchronized (MonitorEventBuffer.this.commonLogEvents) {

                        eventList = new LinkedList(MonitorEventBuffer.this.commonLogEvents);
                        MonitorEventBuffer.this.commonLogEvents.clear();
                    }


                    for (CommonLogEvent logObject : (Iterable<CommonLogEvent>) eventList) {
                        MonitorEventBuffer.this.reportCommonLog(monitor, logObject);
                    }


                    synchronized (MonitorEventBuffer.this.apiEvents) {
                        eventList = new LinkedList(MonitorEventBuffer.this.apiEvents);
                        MonitorEventBuffer.this.apiEvents.clear();
                    }


                    for (ApiEvent logObject : (Iterable<ApiEvent>) eventList) {
                        MonitorEventBuffer.this.reportApi(monitor, logObject);
                    }

                } catch (Throwable throwable) {

                }
            }

        });
    }
}
