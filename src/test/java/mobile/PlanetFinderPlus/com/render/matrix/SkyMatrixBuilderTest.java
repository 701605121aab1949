package mobile.PlanetFinderPlus.com.render.matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobile.PlanetFinderPlus.com.constellation.TileMesh;

/** Sky points and button matrices for known inputs. */
@RunWith(RobolectricTestRunner.class)
public class SkyMatrixBuilderTest {

    @Test
    public void skyPointsLieOnTheSphereOfRadius27() {
        Map<String, Double[]> sky = new HashMap<>();
        sky.put("NORTH", new Double[]{0.0, 0.0});
        sky.put("EAST", new Double[]{Math.PI / 2, 0.0});
        sky.put("ZENITH", new Double[]{0.0, Math.PI / 2});
        float[] points = SkyMatrixBuilder.buildSphereVertices(sky, new String[]{"NORTH", "EAST", "ZENITH"}, false);
        assertArrayEquals(new float[]{0f, 0f, -27f, 27f, 0f, 0f, 0f, 27f, 0f}, points, 1e-4f);
        // The pairs go after the ten planet slots, where the orientation sensor reads them.
        assertEquals("EAST", SkyMatrixBuilder.getNames()[11]);
        assertEquals(Math.PI / 2, SkyMatrixBuilder.getCoordinates()[22], 1e-9);
        assertArrayEquals(new float[]{27f, 0f, 0f}, SkyMatrixBuilder.toVertex(new Double[]{Math.PI / 2, 0.0}), 1e-4f);
    }

    @Test
    public void expandedRowRisesOneTileAndGapAboveTheBottomEdge() {
        TileMesh tiles = new TileMesh();
        tiles.setViewSize(1000);
        float tile = tiles.updateSize();
        float[] matrices = SkyMatrixBuilder.setupProjection(1f, tile, 1000, 0, true);
        // Slot 0, the bottom-centre button, rests on the bottom edge; slot 1 of the row is hidden below it.
        assertEquals(-1f + tile / 2f, matrices[13], 1e-5f);
        assertEquals(-1f - tile / 2f, matrices[16 + 13], 1e-5f);
        matrices = SkyMatrixBuilder.buildOrbitMatrices(0, true, 0);
        assertEquals(-1f + tile / 2f + 0.01f, matrices[16 + 13], 1e-5f);
        assertEquals(tile / 2f + 0.01f, matrices[16 + 12], 1e-5f);
    }

    @Test
    public void gridSphereHasOneHorizonRingOf181Points() {
        SphereMesh mesh = new SphereMesh("#ababab", false);
        assertEquals(181, mesh.getVertexCount());
        float[] vertices = mesh.getVertices();
        // The horizon ring closes the array: radius 27.5 at height 0.
        int last = vertices.length - 6;
        assertEquals(0f, vertices[last + 1], 1e-4f);
        assertEquals(27.5f, (float) Math.hypot(vertices[last], vertices[last + 2]), 1e-3f);
    }
}
