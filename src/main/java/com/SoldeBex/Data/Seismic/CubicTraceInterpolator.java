/*
 * Resamples a trace through a natural cubic spline. prepareInput keeps the samples with their
 * start and interval and solves for the second derivative at every sample. interpolate then
 * evaluates the spline at a regular grid of output times and zeroes any time outside the input.
 * prepareInput must run first. The samples array is kept by reference, so changing it afterwards
 * without preparing again leaves the curvatures stale.
 */
package com.SoldeBex.Data.Seismic;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Resamples a trace through the natural cubic spline of its samples. */
public class CubicTraceInterpolator
{
    protected float[] input = new float[0];
    protected float inputStart;
    protected float inputInterval;
    protected double[] curvature = new double[0];  // second derivative at each input sample

    public void prepareInput(float[] samples, float start, float interval)
            throws Exception
    {
        try
        {
            this.input = samples;
            this.inputStart = start;
            this.inputInterval = interval;
            int count = samples.length;
            // solve c[i-1] + 4 c[i] + c[i+1] = 6 (y[i-1] - 2 y[i] + y[i+1]), ends zero, in sample units
            curvature = new double[count];
            // Forward sweep of a tridiagonal solve: upper[i] holds the eliminated super-diagonal
            // term. curvature[0] and curvature[count-1] are never written and stay zero, which
            // gives the natural ends. With fewer than three samples no equation is solved, and the
            // spline reduces to straight lines.
            double[] upper = new double[count];
            for (int i=1; i<count-1; i++)
            {
                double pivot = 4 - upper[i-1];
                upper[i] = 1 / pivot;
                double rhs = 6.0 * ((double) samples[i-1] - 2.0 * samples[i] + samples[i+1]);
                curvature[i] = (rhs - curvature[i-1]) / pivot;
            }
            // Back substitution, running from the second-to-last sample down to the second.
            for (int i=count-2; i>0; i--)
                curvature[i] -= upper[i] * curvature[i+1];
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    public void interpolate(float[] output, float start, float interval)
            throws Exception
    {
        try
        {
            int count = input.length;
            for (int j=0; j<output.length; j++)
            {
                // position of the output time among the input samples
                double p = (start + j * (double) interval - inputStart) / inputInterval;
                // No extrapolation: times before the first sample or after the last give 0, as
                // does every time when there is no input.
                if (count < 1 || p < 0 || p > count - 1)
                {
                    output[j] = 0;
                    continue;
                }
                int k = (int) p;
                // Only p exactly equal to count-1 reaches here, and the last sample is returned as
                // it is.
                if (k >= count - 1)
                {
                    output[j] = input[count-1];
                    continue;
                }
                double b = p - k;
                double a = 1 - b;
                // a and b weight the neighbouring samples linearly, and the curvature term adds
                // the bend. At b = 0.5 each of a³-a and b³-b is -0.375, so -0.0625 times the sum
                // of the two curvatures is added. Curvatures are in sample units, matching the
                // spacing of one used in prepareInput.
                output[j] = (float) (a * input[k] + b * input[k+1]
                        + ((a*a*a - a) * curvature[k] + (b*b*b - b) * curvature[k+1]) / 6.0);
            }
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            throw ex;
        }
    }
}
