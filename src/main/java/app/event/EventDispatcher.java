/*
 * Routes error events and records to reporting. Each entry point first checks ToggleFlags and
 * queues the item while it is off. Otherwise it tags the item with the network category and
 * experiment ids from ReportCache before handing it to TextTransform. The report* helpers all
 * build an ErrorEvent through createAndSend and createAndReport, ending in dispatchError with
 * isReportResult false.
 */
package app.event;

import attrIds60.EventReporter;

import ad.snapshot.NetworkUtils;
import ad.snapshot.ToggleFlags;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** 事件分发类
 * */
public class EventDispatcher {

  /**
   * Holds items that arrived while ToggleFlags was off; the concurrent queues let any thread add
   * without locking.
   */
  public static final Queue<ErrorEvent> errorQueue = new ConcurrentLinkedQueue<>();
  public static final Queue<BaseRecord> recordQueue = new ConcurrentLinkedQueue<>();


    public static void dispatchError(ErrorEvent e, boolean isReportResult) {
      //初始化工作没有完成
      if (!ToggleFlags.isEnabled()) {
        errorQueue.add(e);
        return;
      }
      // isReportResult bypasses ReportConfig.isCodeReportable, so forced results are sent even for
      // codes it would reject.
      if (e != null && (isReportResult || ReportConfig.isCodeReportable(e.getCode()))) {
        e.setCategory(NetworkUtils.getCurrentNetType());
        ReportCache.attachIds(e);
        // isReportResult forces this flag true; otherwise the code must be in
        // ReportConfig.allowedCodes.
        final boolean isDebug = ReportConfig.isCodeAllowed(isReportResult, e.getCode());
        StoredRecord record = PrefsStore.toStored(e);
        TextTransform.getInstance().report(record, isDebug);
        EventReporter.getInstance().send(e, false);
      }
    }
        public static void dispatchRecord(BaseRecord e) {
            //初始化没完成
            if (!ToggleFlags.isEnabled()) {
                recordQueue.add(e);
                return;
            }
            if (e != null) {
                // Records with code 0 are dropped, as are all records while ReportConfig.isEnabled
                // returns false.
                if (e.getCode() != 0 && ReportConfig.isEnabled()) {
                    e.setRecordCategory(NetworkUtils.getCurrentNetType());
                    ReportCache.attachIds(e);
                    Record record = RecordFactory.createRecordFrom(e);
                    TextTransform.getInstance().reportRecord(record);
                }
            }
        }
    public static void createAndReport(final int i, EventSource eventSource, Integer enumCode, Integer errorCode, JsonBuilder name, boolean isReportResult) {
        ErrorEvent event = new ErrorEvent(i);
        // Null enum and error codes are skipped so their keys are not put into the event; source
        // and extra are set even when null.
        if (enumCode != null) {
            event.setEnumCode(enumCode);
        }
        event.setSource(eventSource);
        event.setExtra(name);
        if (errorCode != null) {
            event.setErrorCode(errorCode);
        }
        dispatchError(event,isReportResult);
    }
    public static void createAndSend(int code, EventSource eventSource, Integer enumCode, Integer errorCode, JsonBuilder extra) {
        createAndReport(code, eventSource, enumCode, errorCode, extra, false);
    }
    /**
     * 对外提供的接口
     */
    public static void reportErrorWithEnum(final int code, EventSource source, Integer enumCode) {
        reportErrorWithParams(code, source, enumCode, null);
    }

    public static void reportError(final int code, EventSource source) {
        createAndSend(code, source, null, null, null);
    }

    public static void reportErrorWithCode(int code, final EventSource source, Integer errorCode) {
        reportErrorWithExtra(code, source, errorCode, null);
    }

    public static void reportEvent(ErrorEvent e) {
        dispatchError(e,false);
    }


    public static void reportErrorWithParams(final int code, final EventSource source, final Integer enumCode, final JsonBuilder params) {
        createAndSend(code, source, enumCode, null, params);
    }
    public static void reportErrorWithExtra(int code, EventSource source, Integer errorCode, JsonBuilder name) {
        createAndSend(code, source, null, errorCode, name);
    }


}
