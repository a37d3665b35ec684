package raam;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Iga test algab uues peaaknas ja sulgeb selle */
abstract class AknaTest {

    Aken m_cAken;

    @BeforeEach
    void Ava() {
        m_cAken = Aken.Ava();
    }

    @AfterEach
    void Sulge() {
        m_cAken.Sulge();
    }
}
