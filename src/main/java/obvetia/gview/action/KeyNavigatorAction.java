package obvetia.gview.action;

import java.awt.event.KeyEvent;

import obvetia.gview.GraphComponent;

/**
 * <p>KeyNavigatorAction class.</p>
 * A {@link AbstractGraphAction} to navigate through a graph thanks to arrow keys.
 */
public class KeyNavigatorAction<N, E> extends AbstractGraphAction<N, E> {

  /**
   * Key events closer together than this many milliseconds count as one held key, so auto-repeat
   * keeps the acceleration going; a longer gap restarts it.
   */
  private static final long KEY_TIMEOUT = 100;

  private int minStep;
  private int maxStep;
  private long rangeDuration;

  /**
   * Start time of the current held key, and time of the last key event, in milliseconds.
   */
  private long beginEvent;
  private long lastEvent;

  /**
   * <p>Constructor for KeyNavigatorAction.</p>
   *
   * @param component a {@link GraphComponent}
   */
  public KeyNavigatorAction(GraphComponent<N, E> component) {
    super(component);
    this.setMinStep(1);
    this.setMaxStep(20);
    this.setRangeDuration(2000);
  }

  /**
   * <p>Getter for the field <code>minStep</code>.</p>
   *
   * @return a int.
   */
  public int getMinStep() {
    return this.minStep;
  }

  /**
   * <p>Setter for the field <code>minStep</code>.</p>
   *
   * @param minStep a int.
   */
  public void setMinStep(int minStep) {
    this.minStep = minStep;
  }

  /**
   * <p>Getter for the field <code>maxStep</code>.</p>
   *
   * @return a int.
   */
  public int getMaxStep() {
    return this.maxStep;
  }

  /**
   * <p>Setter for the field <code>maxStep</code>.</p>
   *
   * @param maxStep a int.
   */
  public void setMaxStep(int maxStep) {
    this.maxStep = maxStep;
  }

  /**
   * <p>Getter for the field <code>rangeDuration</code>.</p>
   *
   * @return a long.
   */
  public long getRangeDuration() {
    return this.rangeDuration;
  }

  /**
   * <p>Setter for the field <code>rangeDuration</code>.</p>
   *
   * @param rangeDuration a long.
   */
  public void setRangeDuration(long rangeDuration) {
    this.rangeDuration = rangeDuration;
  }

  // //
  // KeyListener
  // //

  /** {@inheritDoc} */
  @Override
  public void keyPressed(KeyEvent ev) {
    // Quality is lowered on every key press and restored on release or on a non-arrow key.
    this.updateAccel();
    final double x = this.getMetric().getCornerX();
    final double y = this.getMetric().getCornerY();
    if (ev.getKeyCode() == KeyEvent.VK_UP) {
      // The step is in pixels and is divided by the zoom to get graph units, as in
      // moveViewNearBounds.
      final double yc = y - this.getAccelStep() / this.getMetric().getZoom();
      this.getMetric().setCorner(x, yc);
    } else if (ev.getKeyCode() == KeyEvent.VK_DOWN) {
      final double yc = y + this.getAccelStep() / this.getMetric().getZoom();
      this.getMetric().setCorner(x, yc);
    } else if (ev.getKeyCode() == KeyEvent.VK_LEFT) {
      final double xc = x - this.getAccelStep() / this.getMetric().getZoom();
      this.getMetric().setCorner(xc, y);
    } else if (ev.getKeyCode() == KeyEvent.VK_RIGHT) {
      final double xc = x + this.getAccelStep() / this.getMetric().getZoom();
      this.getMetric().setCorner(xc, y);
    } else {
      // Any other key ends the acceleration.
      this.stopAction();
    }
  }

  /** {@inheritDoc} */
  @Override
  public void keyReleased(KeyEvent ev) {
    this.getComponent().restoreQuality();
  }

  /**
   * <p>stopAction.</p>
   */
  private void stopAction() {
    this.beginEvent = 0;
    this.getComponent().restoreQuality();
  }

  /**
   * <p>updateAccel.</p>
   */
  private void updateAccel() {
    // After a gap longer than KEY_TIMEOUT the ramp restarts from now.
    if (System.currentTimeMillis() - this.lastEvent > KeyNavigatorAction.KEY_TIMEOUT) {
      this.beginEvent = System.currentTimeMillis();
    }
    this.getComponent().disableQuality();
    this.lastEvent = System.currentTimeMillis();
  }

  /**
   * <p>Getter for the field <code>accelStep</code>.</p>
   *
   * @return a int.
   */
  private int getAccelStep() {
    // The step rises linearly from minStep to maxStep over rangeDuration, using whole-number
    // division. With the defaults 1, 20 and 2000 ms, a key held 1000 ms gives 1000 * 19 / 2000 =
    // 9, plus 1 = 10; from 2000 ms on it stays at 20. rangeDuration must not be zero.
    return (int) (Math.min(System.currentTimeMillis() - this.beginEvent, this.rangeDuration)
        * (this.maxStep - this.minStep) / this.rangeDuration) + this.minStep;
  }

}
