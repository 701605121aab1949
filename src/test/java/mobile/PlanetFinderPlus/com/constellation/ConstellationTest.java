package mobile.PlanetFinderPlus.com.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The dome mesh of a Constellation and the constellation tables it is drawn with. */
public class ConstellationTest {

    @Test
    public void domeIsATessellatedHemisphereWithTheGivenRegionAndAlpha() {
        Constellation dome = new Constellation("SKY", 0.5f, new float[]{0.25f, 0.5f, 0f, 1f});
        float[] vertices = dome.getVertices();
        // 10° columns and 6° rows: 37 x 31 vertices of 12 floats, two triangles per cell.
        assertEquals(37 * 31 * 12, vertices.length);
        assertEquals(36 * 30 * 6, dome.getIndices().length);
        assertArrayEquals(new float[]{28.5f, 0f, 0f}, new float[]{vertices[0], vertices[1], vertices[2]}, 1e-4f);
        assertEquals(0.25f, vertices[6], 1e-6f);
        assertEquals(0.5f, vertices[36 * 12 + 6], 1e-6f);
        assertEquals(0.5f, vertices[11], 0f);
    }

    @Test
    public void constellationNamesResolveToAnchorStarsAndLineRanges() {
        ConstellationData4.loadIndexTables();
        ConstellationData4.loadStarConstellations();
        ConstellationData4.loadConstellationAnchors();
        assertEquals(89, ConstellationData4.getConstellationNames().length);
        String anchor = ConstellationData4.getAnchorStar("ORION");
        assertEquals("ORION", ConstellationData4.getConstellation(anchor));
        assertEquals("X", ConstellationData4.getConstellation("NO SUCH STAR"));
        int[] range = ConstellationData4.getStarIndices("ORION");
        assertEquals(0, (range[1] + 1 - range[0]) % 6);
    }
}
