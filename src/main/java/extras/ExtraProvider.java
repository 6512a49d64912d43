package extras;

import com.razerdp.annotations.modules.ServiceImpl;

import modules.KeyProvider;

/** The {@link KeyProvider} that {@code com.dordazo.ProviderTable} lists; the interface asks for nothing yet. */
@ServiceImpl
public class ExtraProvider implements KeyProvider {
}
