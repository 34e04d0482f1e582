/*
 * Drains the owner's drawQueue endlessly: each take() blocks until an item arrives, which is cast
 * to StorkeMode.DrawBean and discarded; an interrupt is printed and the outer loop resumes taking.
 */
package com.cynorel.whiteboardlib.view;

class DrawQueueRunner implements Runnable {
    public StorkeMode owner;

    @Override
    public void run() {
        while (true) {
            try {
                while (true) {
                    // 从绘制队列中取出待绘制项，目前不做处理
                    StorkeMode.DrawBean drawBean = (StorkeMode.DrawBean) owner.drawQueue.take();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
