// Stand-in for the persistence library's validation message: why a step is impossible; equal by text.
package nx.persistence.validationmessages;

import java.io.Serializable;

public class ValidationMessage implements Serializable {

  private final String text;

  public ValidationMessage(final String text) {
    this.text = text;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof ValidationMessage && text.equals(obj.toString());
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public String toString() {
    return text;
  }

}
