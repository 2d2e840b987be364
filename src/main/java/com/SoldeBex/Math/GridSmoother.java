/*
 * Box-filters a 2D float array in place: each cell becomes the mean of a square window clipped to
 * the array edges. Reading from the copy in grid keeps already-smoothed cells from feeding later
 * ones.
 */
package com.SoldeBex.Math;

public class GridSmoother {

    protected float[][] grid = new float[3][3]; //a 3x3 grid of floats

    public void smooth(float[][] array, int halfWidth){
        try {
            int ni = array.length;
            int nj = array[0].length;

            //size the grid
            boolean needs_resize = ni != grid.length || nj != grid[0].length;
            if (needs_resize) {
                // Reallocated only when the size changes, so repeated calls on same-sized arrays
                // reuse one buffer.
                grid = new float[ni][nj];
            }

            //copy array to grid
            for (int i = 0; i < ni; i++) {
                for (int j = 0; j < nj; j++) {
                    grid[i][j] = array[i][j];
                }
            }

            //determine box size
            int istart, iend, jstart, jend;
            for (int i = 0; i < ni; i++) {
                for (int j = 0; j < nj; j++) {
                    // Clipping shrinks the window at borders; with halfWidth 1, corner (0,0)
                    // averages 4 cells rather than 9.
                    istart = Math.max(i - halfWidth, 0);
                    iend = Math.min(i + halfWidth, ni - 1);
                    jstart = Math.max(j - halfWidth, 0);
                    jend = Math.min(j + halfWidth, nj - 1);
                    float sum = 0;
                    int count = 0;
                    for (int k = istart; k <= iend; k++) {
                        for (int l = jstart; l <= jend; l++) {
                            sum += grid[k][l];
                            count++;
                        }
                    }
                    // count is at least 1 whenever halfWidth is zero or more.
                    array[i][j] = sum / count;
                }
            }
        }
        catch (Exception e) {
            // Errors such as an empty outer array are printed and swallowed, leaving array
            // possibly partly smoothed.
            e.printStackTrace();
        }
    }
}
