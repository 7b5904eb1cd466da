package ru.zalritia.geoscamera.selections;

/**
 * Reports current out of total, where total stands for 100%.
 */
public interface ProgressListener {
  /**
   * @param current
   *            Current progress
   * @param total
   *            Total progress (100%).
   */
  void updateProgress(int current, int total);
}
