/*
 * Abstract base that declares Measurement without implementing any of its methods.
 */
package analytics;

import common.Measurement;

public abstract class MeasurementBase implements Measurement {
}
