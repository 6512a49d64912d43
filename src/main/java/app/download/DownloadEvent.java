/*
 * Holds one download status update, which is posted on EventBus and routed by
 * DownloadManager2.onMessageEvent to the listener whose task id matches. Each of the four
 * constructors sets id and status plus one group of payload fields, and every other field stays at
 * 0 or null.
 */
package app.download;

public class DownloadEvent {
    public long id;
    public int status;
    public int progress;
    public long size;
    public int code;
    public String message;
    public String path;
    public int extra;

    public DownloadEvent(long id,int status,String path){
        this.id =id;
        this.status =status;
        this.path =path;
    }

    public DownloadEvent(long id,int status,int code,String message){
        this.id =id;
        this.status =status;
        this.code =code;
        this.message =message;
    }

    /**
     * Java picks this constructor over the int-extra one only when the fourth argument is a long:
     * new DownloadEvent(7, s, 40, 1024L) sets size, while new DownloadEvent(7, s, 40, 1024) sets
     * extra.
     */
    public DownloadEvent(long id,int status,int progress,long size){
        this.id =id;
        this.status =status;
        this.progress =progress;
        this.size =size;
    }

    public DownloadEvent(long id,int status,int progress,int extra){
        this.id =id;
        this.status =status;
        this.progress =progress;
        this.extra =extra;
    }


    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getPath(){
        return path;
    }

    public int getProgress(){
        return progress;
    }
}
