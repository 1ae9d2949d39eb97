/*
 * Plain mutable data holder for one traffic measurement: a mode and label, start and end times,
 * byte counts in both directions for the record and as totals, and display strings. Nothing here
 * checks values, so startTime may exceed endTime and any field may be null or zero. The
 * no-argument constructor leaves all fields at their defaults for the setters to fill.
 */
package info.selmevia.android.hideSoftkey;

public class TrafficRecord {
    int mode;
    String label;
    /**
     * Times are stored exactly as the caller gives them; this class assumes no unit or clock.
     */
    long startTime;
    long endTime;
    /**
     * Per-record counts, kept apart from the rxTotal and txTotal figures; this class keeps no
     * relation between them.
     */
    long rxBytes;
    long txBytes;
    long rxTotal;
    long txTotal;
    
    String title;
    String subtitle;
    String description;
    
    public TrafficRecord(){
        
    }
    
    /**
     * Argument order matters: four long values of the same type follow the two times, so swapping
     * rxBytes and rxTotal still compiles.
     */
    public TrafficRecord(int mode, String label, long startTime, long endTime, long rxBytes, long txBytes, long rxTotal, long txTotal, String title, String subtitle, String description){
        this.mode = mode;
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.rxTotal = rxTotal;
        this.txTotal = txTotal;
        
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel(){
        return label;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;        
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;        
    }

    public void setDescription(String description) {
        this.description = description;
    }    
    
    public long getRxBytes(){
        return rxBytes;
    }

    public void setRxTotal(long rxTotal) {
        this.rxTotal = rxTotal;
    }    
    
    public long getTxBytes(){
        return txBytes;
    }

    public void setTxTotal(long txTotal) {
        this.txTotal = txTotal;
    }

    public long getRxTotal() {
        return rxTotal;
    }

    public long getTxTotal() {
        return txTotal;
    }    
    
    public String getTitle(){
        return title;
    }
    
    public String getSubtitle(){
        return subtitle;
    }
    
    public String getDescription(){
        return description;
    }
}
