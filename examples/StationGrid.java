/*
 * Builds a four-row station table, copies it into an ensemble to print each trace's grid numbers,
 * then exports the table to a temporary text file, prints it and deletes it. Each station's inline
 * and crossline come from converting its X,Y through a rotated grid. The grid is stateful: a point
 * is set on it and its bin numbers are read back from its fields before the next point is set.
 */
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Math.Grid3D_Conversion;

import java.nio.file.Files;
import java.nio.file.Path;

/** A caller of the library: stations on a rotated grid, as a table, an ensemble and a text export. */
public class StationGrid {

	public static void main(String[] args) throws Exception {
		// inline 100 and crossline 500 at (1000, 2000); bins of 25 m, inlines turned 30 degrees from X
		Grid3D_Conversion grid = new Grid3D_Conversion(1000, 2000, 100, 500, 1, 1, 25, 25, Math.toRadians(30));

		Table_Memory stations = new Table_Memory();
		// The ensemble lookups below use this table name and these column names as keys, so
		// renaming one side means renaming the other.
		stations.setName("STATION");
		int id = stations.column_append("ID", DataType.Int);
		int x = stations.column_append("X", DataType.Double);
		int y = stations.column_append("Y", DataType.Double);
		int inline = stations.column_append("INLINE", DataType.Int);
		int crossline = stations.column_append("CROSSLINE", DataType.Int);
		double[][] points = { { 1000, 2000 }, { 1108, 2063 }, { 1050, 2130 }, { 1171, 2197 } };
		for (int i = 0; i < points.length; i++) {
			// row_increment hands back the index of the new row, which every put for this station
			// then uses.
			int row = stations.row_increment();
			stations.putInt(row, id, i + 1);
			stations.putDouble(row, x, points[i][0]);
			stations.putDouble(row, y, points[i][1]);
			// pointInline and pointCrossline hold the result of the last setWorldLocation call, so
			// they must be read before the next point is set.
			grid.setWorldLocation(points[i][0], points[i][1]);
			stations.putInt(row, inline, grid.pointInline);
			stations.putInt(row, crossline, grid.pointCrossline);
		}

		// one trace per station, its header holding the table's columns
		Ensemble ensemble = new Ensemble();
		stations.fillEnsemble(ensemble);
		// The entry indices are looked up once and reused for every trace's header.
		int inlineEntry = ensemble.dictionary().getEntryIndex("STATION", "INLINE");
		int crosslineEntry = ensemble.dictionary().getEntryIndex("STATION", "CROSSLINE");
		System.out.println(ensemble.traceCount() + " traces in the ensemble");
		for (int t = 0; t < ensemble.traceCount(); t++)
			System.out.println("trace " + t + ": inline " + ensemble.trace(t).header().getInt(inlineEntry)
				+ ", crossline " + ensemble.trace(t).header().getInt(crosslineEntry));

		// The file is read back after export and deleted once printed, so nothing is left behind
		// when the run succeeds.
		Path export = Files.createTempFile("stations", ".txt");
		stations.exportColumn(export.toString());
		System.out.println();
		System.out.print(Files.readString(export));
		Files.delete(export);
	}
}
