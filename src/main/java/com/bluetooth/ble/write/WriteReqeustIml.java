/*
 * Wraps an IWriteAsynTask so callers hold a WriteReqeust whose cancel forwards to the task; a null
 * task makes cancel do nothing.
 */
package com.bluetooth.ble.write;

public class WriteReqeustIml implements WriteReqeust {

    private IWriteAsynTask task;

    public WriteReqeustIml(IWriteAsynTask task) {
        this.task = task;
    }
    public static WriteReqeust waperTask(IWriteAsynTask task){
        return new WriteReqeustIml(task);
    }

    public IWriteAsynTask getTask() {
        return task;
    }

    @Override
    public void cancel() {
        if(task!=null)
            task.cancel();
    }
}
