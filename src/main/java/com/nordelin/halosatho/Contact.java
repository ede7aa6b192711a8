package com.nordelin.halosatho;

/**
 * Plain holder for one address-book entry. Fields are package-visible and can be set directly as
 * well as through the setters.
 */
public class Contact {

	Integer number;
	String firstName;
	String lastName;
	String title;
	String company;
	String email;
	String phone;
	String fax;
	String mobile;
	String address;
	String street;
	String city;
	String state;
	String country;
	String zip;
	String website;
	String notes;


	/**
	 * Every field, including number, starts as null until a setter assigns it.
	 */
	public Contact() {

	}

	public void setNumber(Integer number) {
		this.number=number;
	}

	public void setFirstName(String firstName) {
		this.firstName=firstName;
	}

	public void setLastName(String lastName) {
		this.lastName=lastName;
	}

	public void setCompany(String company) {
		this.company=company;
	}

	public void setPhone(String contact) {
		this.phone=contact;
	}

	public void setEmail(String email) {
		this.email=email;
	}

	public void setStreet(String street) {
		this.street=street;
	}
	public void setCity(String city) {
		this.city=city;
	}
	public void setState(String state) {
		this.state=state;
	}
	public void setZip(String zip) {
		this.zip=zip;
	}
	public void setCountry(String country) {
		this.country=country;
	}

	public void setWebsite(String website) {
		this.website=website;
	}

	public void setNotes(String notes) {
		this.notes=notes;
	}

	public void setFax(String fax) {
		this.fax=fax;
	}

	public void setMobile(String mobile) {
		this.mobile=mobile;
	}

	public void setTitle(String title) {
		this.title=title;
	}

	@Override
	public String toString() {
		// Unset fields print as the text "null". With only the first name "Ann" set, the result is
		// "Ann null\nnull".
		return firstName + " " + lastName + "\n" +phone; // Name on the first line, phone on the second
	}
}
