package mobile.PlanetFinderPlus.com.constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The constellation tables the constellations are drawn with. */
public class ConstellationTest {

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

    @Test
    public void catalogueRowsHoldTheStarsTheTablesDraw() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets/BrightestStars/brightest300.dat"), StandardCharsets.UTF_8);
        String[] names = new String[777];
        // Line 0 is the header; rows 0..776 are the stars.
        for (int i = 0; i < names.length; i++) {
            names[i] = lines.get(i + 1).split(";")[0];
        }
        // Source point i is star row i, so each vertex names the row it was copied from.
        float[] source = new float[795 * 3];
        for (int i = 0; i < source.length; i++) {
            source[i] = i / 3;
        }
        float[] vertices = ConstellationData4.buildVertices(source);
        ConstellationData4.loadIndexTables();
        int[] range = ConstellationData4.getStarIndices("CASSIOPEIA");
        StringBuilder drawn = new StringBuilder();
        for (int v = range[0]; v <= range[1]; v += 6) {
            drawn.append(names[(int) vertices[v]]).append('-').append(names[(int) vertices[v + 3]]).append(' ');
        }
        assertEquals("Caph-Schedar Schedar-Cih Cih-Ruchbah Ruchbah-Segin ", drawn.toString());
        // Scorpius's range ends with the two lines that branch off from Graffias and Pi Scorpii.
        range = ConstellationData4.getStarIndices("SCORPIUS");
        assertEquals("Graffias", names[(int) vertices[range[1] - 11]]);
        assertEquals("Jabbah (Nu)", names[(int) vertices[range[1] - 8]]);
        assertEquals("Pi Scorpii", names[(int) vertices[range[1] - 5]]);
        assertEquals("Rho Scorpii", names[(int) vertices[range[1] - 2]]);
    }

    @Test
    public void aSecondHudBuildDrawsTheDateRowAndHeadingAgain() {
        HudMeshBuilder.setDisplaySize(1080);
        HudMeshBuilder hud = new HudMeshBuilder();
        Calendar date = Calendar.getInstance();
        hud.initialize(false, date, false);
        float[] first = hud.getVertices();
        // The AR view builds the HUD once before its surface exists and again when it is sized.
        hud.initialize(false, date, false);
        assertArrayEquals(first, hud.getVertices(), 0f);
    }
}
